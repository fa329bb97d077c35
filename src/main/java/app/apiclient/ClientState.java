package app.apiclient;

import android.os.Bundle;

import api.ApiResult;
import api.ApiSpec;
import common.ConnectionOutcome;

/**
 * One state of ClientStateManager. The manager forwards onApiFailure, onConnected and
 * onConnectionSuspended while holding its lock.
 */
public interface ClientState {
    void connect();
    void disconnect();
    boolean isConnected();
    <A extends ApiSpec.ClientBase, T extends com.google.android.gms.common.api.internal.a_2<? extends ApiResult, A>> T execute(T call);
    void onApiFailure(ConnectionOutcome outcome, ApiSpec<?> api, boolean optional);
    void onConnected(Bundle bundle);
    void onConnectionSuspended(int cause);
}
