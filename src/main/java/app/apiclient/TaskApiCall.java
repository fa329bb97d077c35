/*
 * Runs a RemoteCall against the connection's client, and the call completes the
 * TaskCompletionSource itself. Failures become exceptions on that source, with Status failures
 * converted by the StatusExceptionMapper. sendResult tracks the source in
 * ResultCallbacks.pendingCallbacks and adds a FlagValueFetcher that removes it when the task
 * completes.
 */
package app.apiclient;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

import api.ApiSpec;
import tasks.TaskExecutors;

public final class TaskApiCall<ResultT> extends CheckedApiCall {

    public final RemoteCall<ApiSpec.ClientBase, ResultT> call;
    public final TaskCompletionSource<ResultT> result;
    public final StatusExceptionMapper converter;

    public TaskApiCall(RemoteCall call, TaskCompletionSource result, StatusExceptionMapper converter) {
        super(0);
        this.result = result;
        this.call = call;
        this.converter = converter;
    }

    @Override
    public final void onFailure(Status status) {
        this.result.setException(this.converter.getException(status));
    }

    @Override
    public final void onException(RuntimeException e) {
        this.result.setException(e);
    }

    @Override
    public final void beforeRun(ApiManager.ClientConnection connection) {
        // beforeRun and afterRun only require call to be non-null.
        Objects.requireNonNull(this.call);
    }

    @Override
    public final void run(ApiManager.ClientConnection<?> connection) throws DeadObjectException {
        try {
            // declares the checked exceptions caught below
            if (false) {
                throw (DeadObjectException) null;
            }
            this.call.execute(connection.client, this.result);
        } catch (DeadObjectException e) {
            // Rethrown without failing the task, unlike in ApiMethodImpl; the caller handles the
            // dead connection.
            throw e;
        } catch (RemoteException e) {
            // Other remote errors become a Status, which onFailure maps to an exception.
            this.onFailure(ApiCall.toStatus(e));
        } catch (RuntimeException e) {
            this.onException(e);
        }

    }

    @Override
    public final void afterRun(ApiManager.ClientConnection connection) {
        Objects.requireNonNull(this.call);
    }

    @Override
    public final void sendResult(ResultCallbacks callbacks, boolean onlyIfTracked) {
        TaskCompletionSource<ResultT> source = this.result;
        // The stored flag is what finishAll compares against onlyIfTracked.
        callbacks.pendingCallbacks.put(source, onlyIfTracked);

        Task<ResultT> task = source.getTask();
        FlagValueFetcher listener = new FlagValueFetcher(callbacks, source);

        // The listener runs on TaskExecutors.shared once the task completes and removes the source
        // from pendingCallbacks.
        task.addOnCompleteListener(TaskExecutors.shared, listener);
    }

}
