/*
 * Runs one sign-in round for a client. Once the sign-in client connects, it starts sign-in with
 * this object as the receiver, and the response is posted to the handler as a ClientTask of kind
 * 0, which runs on the handler's thread. The scopes come from the client settings given at
 * construction. signInClient and manager are public fields that must be set before any callback
 * arrives, since each callback uses them without a null check.
 */
package app.apiclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Set;

import api.ApiClient;
import api.ApiSpec;
import common.ClientSettings;
import signin.SignInResponse;
import signin.SignInResponseReceiver;
import signinclient.DefaultSignInBuilder;
import signinclient.SignInClient;
import signinclient.SignInDefaults;
import signinclient.SignInOptions;

/**
 * Receives the sign-in client's connection callbacks and sign-in response and passes the outcome on to the sign-in callback.
 */
public final class ClientSignInHandler extends SignInResponseReceiver implements ApiClient.ConnectionCallbacks, ApiClient.FailureListener {

    public static DefaultSignInBuilder signInApi = SignInDefaults.builder;
    public final Context context;
    public final Handler handler;
    public Set<Scope> scopes;
    public ClientSettings clientSettings;
    public SignInClient signInClient;
    public SignInCallback manager;
    public final ApiSpec.ClientFactory<? extends SignInClient, SignInOptions> signInBuilder;

    public ClientSignInHandler(Context context, Handler handler, ClientSettings clientSettings, ApiSpec.ClientFactory<? extends SignInClient, SignInOptions> signInBuilder) {
        super();
        this.context = context;
        this.handler = handler;
        // Null settings fail here at construction rather than later, when the scopes are read.
        Preconditions.checkNotNull(clientSettings,
                "ClientSettings must not be null");
        this.clientSettings = clientSettings;
        this.scopes = clientSettings.scopes;
        this.signInBuilder = signInBuilder;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Start sign-in once the sign-in client is connected.
        signInClient.signIn(this);
    }

    @Override
    public void onSignInResponse(SignInResponse resultResponse) {
        // Posting runs the response handling on the handler's looper thread rather than on the
        // calling thread.
        handler.post(new ClientTask(this, resultResponse, 0));
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection ends the sign-in round by disconnecting the sign-in client.
        signInClient.disconnect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Forward the failed connection result to the sign-in callback.
        ((ApiManager.SignInConnector) manager).onFailure(connectionResult);
    }
}
