/*
 * When its client connects, calls signOut on the ClientImpl with the client held in the atomic
 * reference, the pending result and true; suspension is ignored.
 */
package app.apiclient;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

import api.ApiClient;

public final class ConnectedListener implements ApiClient.ConnectionCallbacks {

    public final ClientImpl client;

    public final PendingStatusResult result;

    /**
     * Read when the connection arrives, not at construction, so it may be filled in after this
     * listener is created.
     */
    public final AtomicReference clientRef;

    public ConnectedListener(ClientImpl client, AtomicReference clientRef, PendingStatusResult result) {
        this.client = client;
        this.clientRef = clientRef;
        this.result = result;
    }

    @Override
    public void onConnected(Bundle bundle) {
        client.signOut((ApiClient) clientRef.get(), result, true);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
