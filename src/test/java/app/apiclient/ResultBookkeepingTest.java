/*
 * Checks the bookkeeping of outstanding calls. ResultCallbacks holds TaskApiCall task sources and
 * ApiMethodCall results, each registered with a boolean. finishAll fails those registered with
 * true and removes them; it fails the rest only when its first argument is true.
 * PendingResultSet.cancelAll keeps only the results that have a client and have m set.
 */
package app.apiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.a_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import api.ApiSpec;

@RunWith(RobolectricTestRunner.class)
public class ResultBookkeepingTest {

    /**
     * The status code is checked later on the tracked task's ApiException, which ties the failure
     * to the status passed to finishAll.
     */
    private static final Status FAILED = new Status(8, "lost");

    /**
     * A minimal a_2 whose failed result is the status passed in and whose client call does
     * nothing, so only the bookkeeping runs.
     */
    private static a_2<Status, ApiSpec.ClientBase> apiMethod() {
        return new a_2<Status, ApiSpec.ClientBase>() {
            @Override
            public Status createFailedResult(Status status) {
                return status;
            }

            @Override
            public void m(ApiSpec.ClientBase client) {
            }
        };
    }

    @Test
    public void finishAllFailsUntrackedEntriesOnlyWhenAskedToAndDoneEntriesLeave() {
        ResultCallbacks callbacks = new ResultCallbacks();
        TaskCompletionSource<String> tracked = new TaskCompletionSource<>();
        TaskCompletionSource<String> untracked = new TaskCompletionSource<>();
        new TaskApiCall<String>(null, tracked, null).sendResult(callbacks, true);
        new TaskApiCall<String>(null, untracked, null).sendResult(callbacks, false);
        a_2<Status, ApiSpec.ClientBase> trackedResult = apiMethod();
        a_2<Status, ApiSpec.ClientBase> untrackedResult = apiMethod();
        // This one is finished before it is registered, so sendResult leaves it out, and
        // pendingResults holds two rather than three.
        a_2<Status, ApiSpec.ClientBase> done = apiMethod();
        done.n(FAILED);
        new ApiMethodCall<>(trackedResult).sendResult(callbacks, true);
        new ApiMethodCall<>(untrackedResult).sendResult(callbacks, false);
        new ApiMethodCall<>(done).sendResult(callbacks, true);
        assertEquals(2, callbacks.pendingResults.size());

        // First pass with false: only the entries registered with true are failed and removed.
        callbacks.finishAll(false, FAILED);
        assertEquals(8, ((ApiException) tracked.getTask().getException()).getStatusCode());
        assertTrue(trackedResult.d());
        assertFalse(untracked.getTask().isComplete());
        assertFalse(untrackedResult.d());
        assertEquals(new HashSet<>(Arrays.asList(untracked)), callbacks.pendingCallbacks.keySet());
        assertEquals(new HashSet<>(Arrays.asList(untrackedResult)), callbacks.pendingResults.keySet());

        // Second pass with true fails and removes the rest, leaving both maps empty.
        callbacks.finishAll(true, FAILED);
        assertTrue(untracked.getTask().isComplete());
        assertTrue(untrackedResult.d());
        assertTrue(callbacks.pendingCallbacks.isEmpty());
        assertTrue(callbacks.pendingResults.isEmpty());
    }

    @Test
    public void cancelAllKeepsOnlyResultsWithALiveClientThatAreNotCanceled() {
        PendingResultSet set = new PendingResultSet(null);
        UnsupportedApiClient client = new UnsupportedApiClient();
        // orphan has a null client.
        PendingStatusResult orphan = new PendingStatusResult(null);
        PendingStatusResult kept = new PendingStatusResult(client);
        // kept differs from unkept only in having m set, and that is why cancelAll keeps it.
        kept.m = true;
        PendingStatusResult unkept = new PendingStatusResult(client);
        PendingStatusResult finished = new PendingStatusResult(client);
        for (PendingStatusResult result : Arrays.asList(orphan, kept, unkept, finished)) {
            set.track(result);
        }
        // a result that completes is dropped by the listener track registered
        finished.e(FAILED);
        assertEquals(3, set.pendingResults.size());

        set.cancelAll();
        assertEquals(new HashSet<>(Arrays.asList(kept)), set.pendingResults);
        // The result that cancelAll dropped has k set, and the kept one does not.
        assertTrue(orphan.k);
        assertFalse(kept.k);
    }
}
