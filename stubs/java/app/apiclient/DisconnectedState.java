// Stand-in for play-services-base's disconnected state of GoogleApiClient, served, but not in the
// build (see README). With no Play services here nothing connects, and calls are refused.
package app.apiclient;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Result;

import api.ApiSpec;

public class DisconnectedState implements ClientState {
    public final ClientStateManager owner;

    public DisconnectedState(ClientStateManager owner) {
        this.owner = owner;
    }

    @Override
    public void connect() {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public <A extends ApiSpec.ClientBase, T extends com.google.android.gms.common.api.internal.a_2<? extends Result, A>> T execute(T call) {
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    @Override
    public void onApiFailure(ConnectionResult outcome, ApiSpec<?> api, boolean optional) {
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }
}
