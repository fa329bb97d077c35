// Stand-in for play-services-base's GoogleApiManager, served, but not in the build (see README):
// its handler and call counter, and the per-API connection and sign-in parts the copies reach into.
package app.apiclient;

import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import api.ApiSpec;

public class ApiManager {
    public Handler handler;
    public final AtomicInteger callCounter = new AtomicInteger();

    public static class ClientConnection<O> {
        public ApiSpec.ClientBase client;
        public final Map<ListenerSlot.Key<?>, ListenerRegistration> listenerRegistrations = new HashMap<>();
    }

    public static class ApiConnection<O> {
    }

    public static class SignInConnector implements SignInCallback {
        public IAccountAccessor account;
        public Set<Scope> scopes;
        public boolean connected;
        public ApiSpec.ServiceClient client;

        public void onFailure(ConnectionResult result) {
        }
    }
}
