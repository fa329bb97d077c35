/*
 * Base for calls whose outcome is a TaskCompletionSource. Subclasses supply doExecute, and run
 * wraps it so that every failure ends up as an exception on result.
 */
package app.apiclient;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;


public abstract class ApiMethodImpl<T> extends CheckedApiCall {
  public final TaskCompletionSource<T> result;

  public ApiMethodImpl(TaskCompletionSource result) {
    super(4);
    this.result = result;
  }

  @Override
  public final void onFailure(Status status) {
    this.result.setException(new ApiException(status));
  }

  @Override
  public final void onException(RuntimeException e) {
    this.result.setException(e);
  }

  @Override
  public final void run(ApiManager.ClientConnection<?> connection) throws DeadObjectException {
    try {
      // declares the checked exceptions caught below
      if (false) {
        throw (DeadObjectException) null;
      }
      this.doExecute(connection);
    } catch (DeadObjectException e) {
      // A dead connection fails the task and is then rethrown, so the caller of run also learns of
      // it.
      this.onFailure(ApiCall.toStatus(e));
      throw e;
    } catch (RemoteException e) {
      // Any other RemoteException only fails the task; run returns normally.
      this.onFailure(ApiCall.toStatus(e));
    } catch (RuntimeException e) {
      this.onException(e);
    }

  }

  public abstract void doExecute(ApiManager.ClientConnection<?> connection);
}
