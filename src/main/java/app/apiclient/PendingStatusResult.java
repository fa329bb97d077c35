/*
 * Pending result bound to a client; its failure result is the given Status itself, returned
 * unchanged.
 */
package app.apiclient;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import api.ApiClient;

public final class PendingStatusResult extends BasePendingResult {

    public PendingStatusResult(ApiClient client) {
        super(client);
    }

    @Override
    public Result createFailedResult(Status status) {
        return status;
    }

}
