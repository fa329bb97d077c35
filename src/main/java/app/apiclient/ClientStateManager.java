/*
 * Keeps the current ClientState in a volatile field and forwards client operations to it. The
 * connection callbacks take the shared lock before forwarding. setFailed swaps in a fresh
 * DisconnectedState and signals stateChanged, which blockingConnect waits on while the state is a
 * ConnectingState. Per-state work goes through postState to StateHandler, which runs it only if
 * that state is still current. Each relay passed to the constructor reports to this manager.
 */
package app.apiclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Result;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import api.ApiSpec;
import common.ClientSettings;
import signinclient.SignInClient;
import signinclient.SignInOptions;

/**
 * Lock-guarded client state machine that forwards calls to its current {@link ClientState}.
 */
public final class ClientStateManager implements ClientDelegate, ConnectionListener {

    public final Lock lock;
    public final ClientImpl client;
    public final ApiSpec.ClientFactory<? extends SignInClient, SignInOptions> clientBuilder;
    /**
     * Its key set decides which APIs dump prints; each key needs a client under spec.clientKey()
     * in clientMap.
     */
    public final Map<ApiSpec<?>, Boolean> apiOptional;
    public final StateHandler handler;
    public final ConnectionHost connectionCallbacks;
    public final Condition stateChanged;
    public final Context context;
    public final Map<ApiSpec.KeyBase<?>, ApiSpec.ServiceClient> clientMap;
    public final GoogleApiAvailabilityLight availability;
    public final ClientSettings clientSettings;
    /**
     * Volatile, so threads calling connect, execute or isConnected without the lock see the latest
     * state.
     */
    public volatile ClientState state;
    /**
     * Keys are compared with a call's o in UnconnectedState.execute; the cache is emptied on
     * disconnect while connected.
     */
    public final HashMap cachedResults = new HashMap();
    /**
     * Written by setFailed and read by blockingConnect when the final state is not connected; null
     * there yields a code 13 result.
     */
    public ConnectionResult connectionResult = null;
    public int pendingErrorCode;

    public ClientStateManager(Context context, ClientImpl client, Lock lock, Looper looper, GoogleApiAvailabilityLight availability,
            Map<ApiSpec.KeyBase<?>, ApiSpec.ServiceClient> clientMap, ClientSettings clientSettings,
            Map<ApiSpec<?>, Boolean> apiOptional, ApiSpec.ClientFactory<? extends SignInClient, SignInOptions> clientBuilder,
            ArrayList<ClientCallbackRelay> relays, ConnectionHost connectionCallbacks) {
        this.context = context;
        this.lock = lock;
        this.availability = availability;
        this.clientMap = clientMap;
        this.clientSettings = clientSettings;
        this.apiOptional = apiOptional;
        this.clientBuilder = clientBuilder;
        this.client = client;
        this.connectionCallbacks = connectionCallbacks;

        // Points every relay at this manager, so their events arrive at the lock-taking callbacks
        // below.
        for (ClientCallbackRelay relay : relays) {
            relay.listener = this;
        }

        this.handler = new StateHandler(this, looper);
        // Tied to lock, which setFailed holds while it signals.
        this.stateChanged = lock.newCondition();
        // Starts disconnected; connect does nothing until the state object acts on it.
        this.state = new DisconnectedState(this);
    }

    @Override
    public final void connect() {
        this.state.connect();
    }

    @Override
    public final void disconnect() {
        // The cache is cleared while connected, then the state handles the disconnect; the state
        // is not replaced directly.
        if (this.state.isConnected()) {
            this.cachedResults.clear();
        }
        this.state.disconnect();
    }

    @Override
    public final ConnectionResult blockingConnect() {
        this.connect();
        // Rechecks the state after each wakeup, so a spurious wakeup just waits again.
        while (this.state instanceof ConnectingState) {
            try {
                this.stateChanged.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up with a code 15 result instead of
                // waiting on.
                Thread.currentThread().interrupt();
                return new ConnectionResult(15, null);
            }
        }

        // An UnconnectedState is the only state that counts as connected, which matches
        // isConnected.
        if (this.state instanceof UnconnectedState) {
            return ConnectionResult.RESULT_SUCCESS;
        } else {
            // For example, after setFailed(null) connectionResult is null, so the caller gets a
            // new code 13 result.
            return this.connectionResult != null ? this.connectionResult : new ConnectionResult(13, null);
        }
    }

    @Override
    public final <A extends ApiSpec.ClientBase, T extends com.google.android.gms.common.api.internal.a_2<? extends Result, A>> T execute(T call) {
        call.k();
        return this.state.execute(call);
    }

    @Override
    public final void maybeSignOut() {
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // String.valueOf turns a null prefix into "null"; per-client lines are indented two spaces
        // deeper.
        String innerPrefix = String.valueOf(prefix).concat("  ");
        writer.append(prefix).append("mState=").println(this.state);

        for (ApiSpec<?> spec : this.apiOptional.keySet()) {
            writer.append(prefix).append(spec.name).println(":");
            // Looks up the client by the spec's key; a spec without an entry in clientMap makes
            // get return null here.
            this.clientMap.get(spec.clientKey()).dump(innerPrefix, writer);
        }
    }

    @Override
    public final boolean isConnected() {
        return this.state instanceof UnconnectedState;
    }

    @Override
    public final boolean maybeSignIn(SignInListener listener) {
        return false;
    }

    /**
     * Runs under the lock, so the state swap and the wakeup happen together relative to the other
     * locked callbacks.
     */
    public final void setFailed(ConnectionResult outcome) {
        this.lock.lock();
        try {
            this.connectionResult = outcome;
            this.state = new DisconnectedState(this);
            this.state.disconnect();
            // signalAll, so every blockingConnect waiter rechecks the new state.
            this.stateChanged.signalAll();
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        // Holding the lock keeps this from overlapping setFailed or a posted StateRunnable.
        this.lock.lock();
        try {
            this.state.onConnectionSuspended(cause);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void onApiFailure(ConnectionResult outcome, ApiSpec<?> api, boolean optional) {
        this.lock.lock();
        try {
            this.state.onApiFailure(outcome, api, optional);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.lock.lock();
        try {
            this.state.onConnected(bundle);
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Message 1 carries the runnable to StateHandler, which runs it on the looper thread under the
     * lock only if runnable.state is still current.
     */
    public final void postState(StateRunnable runnable) {
        Message message = this.handler.obtainMessage(1, runnable);
        this.handler.sendMessage(message);
    }

}
