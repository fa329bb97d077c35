/*
 * The state the manager treats as connected. execute tracks each call and hands it straight to the
 * matching service client. A suspension drops back to a disconnected state through setFailed, and
 * connect, disconnect and the connected and failure callbacks do nothing here.
 */
package app.apiclient;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

import api.ApiSpec;
import commoninternal.ClientAdapter;

public final class UnconnectedState implements ClientState {

    public final ClientStateManager owner;

    public UnconnectedState(ClientStateManager owner) {
        this.owner = owner;
    }

    @Override
    public final void connect() {
    }

    @Override
    public final boolean isConnected() {
        // Has a side effect: after briefly taking and releasing client.lock, it moves the manager
        // to DisconnectedState with a null result and still returns true.
        // ClientStateManager.disconnect calls it, so disconnecting from this state clears
        // cachedResults and resets the state.
        ClientImpl client = this.owner.client;
        client.lock.lock();
        client.lock.unlock();
        this.owner.setFailed(null);
        return true;
    }

    @Override
    public final void disconnect() {
    }

    @Override
    public final <A extends ApiSpec.ClientBase, T extends com.google.android.gms.common.api.internal.a_2<? extends Result, A>> T execute(T call) {
        try {
            // Tracked before dispatch, so the call is in pendingResults even if a later step
            // throws.
            this.owner.client.pendingResults.track(call);
            ClientImpl client = this.owner.client;
            ApiSpec.TypedKey key = call.o;
            ApiSpec.ServiceClient serviceClient = client.clients.get(key);
            // Throws with this message when the call's key has no client in the map.
            Preconditions.checkNotNull(serviceClient, "Appropriate Api was not requested.");
            // When the client does not require Play services and cachedResults holds the key, the
            // call gets a code 17 Status instead of being dispatched.
            if (!serviceClient.requiresPlayServices() && this.owner.cachedResults.containsKey(call.o)) {
                call.n(new Status(17, (String) null));
            } else {
                if (serviceClient instanceof ClientAdapter) {
                    // A ClientAdapter is passed to m as null.
                    serviceClient = null;
                }
                call.m(serviceClient);
            }
        } catch (DeadObjectException e) {
            // A dead connection posts ConnectionLostRunnable, which runs later only if this state
            // is still current; the call is returned in both cases.
            this.owner.postState(new ConnectionLostRunnable(this, this));
        }

        return call;
    }

    @Override
    public final void onApiFailure(ConnectionResult outcome, ApiSpec<?> api, boolean optional) {
    }

    @Override
    public final void onConnected(Bundle bundle) {
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        this.owner.setFailed(null);
        this.owner.connectionCallbacks.onSuspended(cause);
    }

}
