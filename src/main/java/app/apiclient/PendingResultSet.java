package app.apiclient;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import api.ApiSpec;

/**
 * Stores the set of {@link BasePendingResult} instances used by
 * an api client, and provides convenience methods for interacting with them.
 */
public final class PendingResultSet {

    /**
     * Shared zero-length array passed to toArray, so each call allocates a result array of the
     * right size and never reuses one.
     */
    public static final BasePendingResult<?>[] EMPTY_RESULTS = new BasePendingResult[0];
    public static final Status CONNECTION_LOST_STATUS =
            new Status(8, "The connection to Google Play services was lost");

    /**
     * Weak keys let a result that is no longer referenced drop out without an explicit remove. The
     * synchronized wrapper guards add and remove when they come from several threads.
     */
    public final Set<BasePendingResult<?>> pendingResults =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<BasePendingResult<?>, Boolean>()));
    public final ResultRemover removalListener = new ResultRemover(this);

    public PendingResultSet(Map<ApiSpec.KeyBase<?>, ApiSpec.ServiceClient> clientMap) {
    }

    /**
     * Adds a pending result to the set and registers the listener that removes it again.
     *
     * @param result The pending result.
     */
    public final void track(BasePendingResult<? extends Result> result) {
        pendingResults.add(result);
        result.h(removalListener);
    }

    /**
     * Detaches each pending result, cancels it if its client is gone or its {@code m} flag is unset,
     * and removes the ones that end up canceled.
     */
    public final void cancelAll() {
        // Loops over a snapshot, so removals inside the loop and from the removal listener do not
        // disturb the iteration.
        for (final BasePendingResult<?> pendingResult : pendingResults.toArray(EMPTY_RESULTS)) {
            pendingResult.h(null);
            boolean canceled;
            synchronized (pendingResult.a) {
                if (pendingResult.c.get() == null || !pendingResult.m) {
                    pendingResult.a();
                }
                synchronized (pendingResult.a) {
                    canceled = pendingResult.k;
                }
            }
            // Results that were not canceled stay in the set.
            if (canceled) {
                pendingResults.remove(pendingResult);
            }
        }
    }

}
