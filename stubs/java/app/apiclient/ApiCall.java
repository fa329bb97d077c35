// Stand-in for play-services-base's internal API call base, served, but not in the build (see
// README). It is the class RemoteCallHandler copies, but its subclasses here use other method names
// (run/onFailure).
package app.apiclient;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiCall {

    public ApiCall() {
    }

    public ApiCall(int type) {
    }

    public static Status toStatus(RemoteException e) {
        return RemoteCallHandler.statusFromRemoteException(e);
    }

    public abstract void onFailure(Status status);

    public abstract void onException(RuntimeException e);

    public abstract void run(ApiManager.ClientConnection<?> connection) throws DeadObjectException;

    public abstract void sendResult(ResultCallbacks callbacks, boolean onlyIfTracked);
}
