package app.apiclient;

import tasks.TaskImpl;
import tasks.TaskSource;

public final class ListenerUnregisterTask extends ApiMethodImpl<Boolean> {

    public final ListenerSlot.Key<?> listenerKey;

    public ListenerUnregisterTask(ListenerSlot.Key<?> listenerKey, TaskSource<Boolean> result) {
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

    @Override
    public final void sendResult(ResultCallbacks callbacks, boolean flag) {
    }

    @Override
    public final void doExecute(ApiManager.ClientConnection<?> connection) {
        ListenerRegistration registration = (ListenerRegistration) connection.listenerRegistrations.remove(listenerKey);
        if (registration != null) {
            throw null;
        }
        TaskSource<Boolean> source = this.result;
        Boolean value = Boolean.FALSE;
        TaskImpl<Boolean> task = source.task;
        // Completes with false only if the task is not complete yet. A task that is already
        // complete is left alone and its listeners are not flushed again.
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.result = value;
        }
        // Flushed outside task.lock, so listeners do not run while the lock is held.
        task.listeners.flush(task);
    }

}
