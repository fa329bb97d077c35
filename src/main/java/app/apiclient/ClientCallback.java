/*
 * Adapts a ClientImpl to the connection-state interface, reporting its connection status on
 * request and doing nothing on completion.
 */
package app.apiclient;

import common.EventManager;

public final class ClientCallback implements EventManager.ConnectionState {
    public final ClientImpl client;

    public ClientCallback(ClientImpl client) {
        this.client = client;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public boolean isConnected() {
        return client.isConnected();
    }
}
