// Stand-in for play-services-base's GoogleApiClientImpl (the copies also call it ApiClientImpl),
// served, but not in the build (see README): the lock, context, tracked results and clients, and
// the calls made. With no Play services here it never connects.
package app.apiclient;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import api.ApiClient;
import api.ApiSpec;

public class ClientImpl {
    public final Lock lock = new ReentrantLock();
    public Context context;
    public final PendingResultSet pendingResults = new PendingResultSet(Collections.emptyMap());
    public final Map<ApiSpec.TypedKey<?>, ApiSpec.ServiceClient> clients = new HashMap<>();

    public static void resume(ClientImpl client) {
        client.resume();
    }

    public static void onReconnectTimeout(ClientImpl client) {
    }

    public boolean shouldResume() {
        return false;
    }

    public void resume() {
    }

    public void signOut(ApiClient client, PendingStatusResult result, boolean autoDisconnect) {
    }

    public boolean isConnected() {
        return false;
    }

    public void connect() {
    }

    public void disconnect() {
    }
}
