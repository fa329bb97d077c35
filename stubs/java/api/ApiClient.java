// Stand-in for play-services-base's GoogleApiClient and GoogleApi, folded into one type by the
// copies, served, but not in the build (see README): their callbacks, the manager and key, and the
// calls made.
package api;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import app.apiclient.ApiKey;
import app.apiclient.ApiManager;

public abstract class ApiClient<T> {
    public ApiManager manager;
    public ApiKey key;

    public abstract ConnectionResult getConnectionResult();

    public abstract PendingApiResult<Status> getResultFuture();

    public abstract void stop();

    public abstract void forceDisconnect();

    public void disconnect() {
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface FailureListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
