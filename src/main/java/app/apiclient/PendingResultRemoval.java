/*
 * Status listener that removes one BasePendingResult from its ResultCallbacks' pendingResults when
 * onCancel fires. ApiMethodCall.sendResult creates one per result and calls it directly if the
 * result already qualifies.
 */
package app.apiclient;

import com.google.android.gms.common.api.internal.BasePendingResult;

import api.PendingApiResult;

public final class PendingResultRemoval implements PendingApiResult.StatusListener {

    public final ResultCallbacks owner;
    public final BasePendingResult result;

    public PendingResultRemoval(ResultCallbacks owner, BasePendingResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void onCancel() {
        owner.pendingResults.remove(result);
    }

}
