// Stand-in for play-services-base's per-API callback relay of GoogleApiClient, which no registry
// serves: the listener it forwards to.
package app.apiclient;

public class ClientCallbackRelay {
    public ConnectionListener listener;
}
