/*
 * Adapts an a_2 call to the ApiCall contract. run passes the connection's client to the call's m,
 * and failures and runtime exceptions are turned into a Status given to n. sendResult records the
 * call in ResultCallbacks.pendingResults and pairs it with a PendingResultRemoval that drops the
 * entry again.
 */
package app.apiclient;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import api.ApiSpec;

public final class ApiMethodCall<A extends com.google.android.gms.common.api.internal.a_2<? extends Result, ApiSpec.ClientBase>> extends ApiCall {
    public final A apiCall;

    public ApiMethodCall(com.google.android.gms.common.api.internal.a_2 api) {
        this.apiCall = (A) api;
    }

    @Override
    public final void onFailure(Status status) {
        this.apiCall.n(status);
    }

    @Override
    public final void onException(RuntimeException e) {
        String simpleName = e.getClass().getSimpleName();
        String localizedMessage = e.getLocalizedMessage();
        // String.valueOf turns a null message into "null", and the extra 2 covers ": ". For
        // example, an IllegalStateException with message "boom" needs 21 + 4 + 2 = 27 characters.
        int capacity = String.valueOf(localizedMessage).length() + simpleName.length() + 2;
        String message = new StringBuilder(capacity).append(simpleName).append(": ").append(localizedMessage).toString();
        // The exception text travels to n inside a Status with code 10, not as the exception
        // itself.
        Status status = new Status(10, message);
        this.apiCall.n(status);
    }

    @Override
    public final void run(ApiManager.ClientConnection<?> connection) throws DeadObjectException {
        try {
            this.apiCall.m(connection.client);
        } catch (RuntimeException e) {
            // Only runtime exceptions are caught here; a DeadObjectException from m reaches the
            // caller through the throws clause.
            this.onException(e);
        }

    }

    @Override
    public final void sendResult(ResultCallbacks callbacks, boolean onlyIfTracked) {
        BasePendingResult pendingResult = apiCall;
        callbacks.pendingResults.put(pendingResult, onlyIfTracked);
        PendingResultRemoval removal = new PendingResultRemoval(callbacks, pendingResult);
        // Under the result's lock a, onCancel runs at once if d() is true, dropping the entry now;
        // otherwise the removal is queued in e to run later.
        synchronized (pendingResult.a) {
            if (pendingResult.d()) {
                removal.onCancel();
            } else {
                pendingResult.e.add(removal);
            }
        }
    }

}
