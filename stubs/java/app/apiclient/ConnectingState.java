// Stand-in for play-services-base's connecting state of GoogleApiClient, served, but not in the
// build (see README): the copies only test for it.
package app.apiclient;

public abstract class ConnectingState implements ClientState {
}
