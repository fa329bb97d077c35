/*
 * A task-based call that removes the listener registration under listenerKey from the connection,
 * then completes its Boolean result with false. beforeRun and afterRun only look the key up.
 * sendResult records nothing, so finishAll never fails this result.
 */
package app.apiclient;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ListenerUnregisterTask extends ApiMethodImpl<Boolean> {

    public final ListenerSlot.Key<?> listenerKey;

    public ListenerUnregisterTask(ListenerSlot.Key<?> listenerKey, TaskCompletionSource<Boolean> result) {
        super(result);
        this.listenerKey = listenerKey;
    }

    @Override
    public final void beforeRun(ApiManager.ClientConnection connection) {
        ListenerRegistration registration = (ListenerRegistration) connection.listenerRegistrations.get(listenerKey);
        if (registration != null) {
            throw null;
        }
    }

    @Override
    public final void afterRun(ApiManager.ClientConnection connection) {
        ListenerRegistration registration = (ListenerRegistration) connection.listenerRegistrations.get(listenerKey);
        if (registration != null) {
            throw null;
        }
    }

    /**
     * Empty: the result is not added to pendingCallbacks, so it is never failed in bulk.
     */
    @Override
    public final void sendResult(ResultCallbacks callbacks, boolean flag) {
    }

    @Override
    public final void doExecute(ApiManager.ClientConnection<?> connection) {
        // The entry is removed from listenerRegistrations before it is examined.
        ListenerRegistration registration = (ListenerRegistration) connection.listenerRegistrations.remove(listenerKey);
        if (registration != null) {
            throw null;
        }
        TaskCompletionSource<Boolean> source = this.result;
        Boolean value = Boolean.FALSE;
        // Completes with false only if the task is not complete yet. A task that is already
        // complete is left alone and its listeners are not called again.
        source.trySetResult(value);
    }

}
