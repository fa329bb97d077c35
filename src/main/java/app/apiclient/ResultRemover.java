/*
 * Listener that PendingResultSet.track registers on each result; when called it removes that
 * result from the set, so finished results stop being tracked.
 */
package app.apiclient;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ResultRemover implements PendingResultListener {

    public final PendingResultSet owner;

    public ResultRemover(PendingResultSet owner) {
        this.owner = owner;
    }

    @Override
    public final void onResultRemoved(BasePendingResult<?> result) {
        owner.pendingResults.remove(result);
    }

}
