// Stand-in for play-services-base's state-manager interface of GoogleApiClient, served, but not in
// the build (see README).
package app.apiclient;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Result;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import api.ApiSpec;

public interface ClientDelegate {
    void connect();

    void disconnect();

    ConnectionResult blockingConnect();

    <A extends ApiSpec.ClientBase, T extends com.google.android.gms.common.api.internal.a_2<? extends Result, A>> T execute(T call);

    void maybeSignOut();

    void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    boolean isConnected();

    boolean maybeSignIn(SignInListener listener);
}
