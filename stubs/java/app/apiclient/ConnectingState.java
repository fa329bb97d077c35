// Stand-in for play-services-base's connecting state of GoogleApiClient, which no registry serves:
// the copies only test for it.
package app.apiclient;

public abstract class ConnectingState implements ClientState {
}
