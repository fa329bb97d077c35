// Stand-in for play-services-base's per-API callback relay of GoogleApiClient, served, but not in
// the build (see README): the listener it forwards to.
package app.apiclient;

public class ClientCallbackRelay {
    public ConnectionListener listener;
}
