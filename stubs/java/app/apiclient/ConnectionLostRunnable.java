// Stand-in for play-services-base's state runnable posted after a DeadObjectException, which no
// registry serves: it reports the lost service connection (cause 1) to the state.
package app.apiclient;

public class ConnectionLostRunnable extends StateRunnable {
    public final UnconnectedState owner;

    public ConnectionLostRunnable(ClientState state, UnconnectedState owner) {
        super(state);
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onConnectionSuspended(1);
    }
}
