package app.apiclient;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Result;

import api.ApiSpec;

/**
 * One state of the client state machine. ClientStateManager forwards connect, disconnect, execute
 * and the connection callbacks to whichever implementation is current.
 */
public interface ClientState {
    void connect();
    void disconnect();
    boolean isConnected();
    <A extends ApiSpec.ClientBase, T extends com.google.android.gms.common.api.internal.a_2<? extends Result, A>> T execute(T call);
    void onApiFailure(ConnectionResult outcome, ApiSpec<?> api, boolean optional);
    void onConnected(Bundle bundle);
    void onConnectionSuspended(int cause);
}
