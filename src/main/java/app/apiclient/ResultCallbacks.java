/*
 * Tracks pending results and task sources in weak-keyed synchronized maps, each entry with a flag,
 * and finishAll fails them with one Status. Entries also disappear when their keys are no longer
 * strongly reachable, or when the listeners added by ApiMethodCall and TaskApiCall remove them.
 */
package app.apiclient;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class ResultCallbacks {

    public final Map<BasePendingResult<?>, Boolean> pendingResults =
        Collections.synchronizedMap(new WeakHashMap<BasePendingResult<?>, Boolean>());
    public final Map<TaskCompletionSource<?>, Boolean> pendingCallbacks =
        Collections.synchronizedMap(new WeakHashMap<TaskCompletionSource<?>, Boolean>());

    public final void finishAll(final boolean onlyIfTracked, final Status status) {
        final Map<BasePendingResult<?>, Boolean> pendingResultsCopy;
        // Copies under each map's monitor, which iterating a synchronized map requires; the
        // callbacks then run on the copies, so removals made by listeners during the loop cannot
        // disturb it.
        synchronized (pendingResults) {
            pendingResultsCopy = new HashMap<>(pendingResults);
        }
        final Map<TaskCompletionSource<?>, Boolean> pendingCallbacksCopy;
        synchronized (pendingCallbacks) {
            pendingCallbacksCopy = new HashMap<>(pendingCallbacks);
        }
        for (final Map.Entry<BasePendingResult<?>, Boolean> i : pendingResultsCopy.entrySet()) {
            // Equivalent to onlyIfTracked or the entry's flag. For example, with onlyIfTracked
            // false, an entry stored with false is skipped and one stored with true is failed;
            // with onlyIfTracked true, every entry is failed.
            if (!(!onlyIfTracked && !i.getValue())) {
                i.getKey().i(status);
            }
        }
        for (final Map.Entry<TaskCompletionSource<?>, Boolean> i : pendingCallbacksCopy.entrySet()) {
            if (!(!onlyIfTracked && !i.getValue())) {
                i.getKey().setException(new ApiException(status));
            }
        }
    }

}
