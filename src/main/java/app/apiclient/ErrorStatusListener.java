/*
 * On any connection failure, passes a new Status with code 8 and no message to the pending
 * result's e method.
 */
package app.apiclient;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import api.ApiClient;

public final class ErrorStatusListener implements ApiClient.FailureListener {

    public final PendingStatusResult result;

    public ErrorStatusListener(PendingStatusResult result) {
        this.result = result;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        result.e(new Status(8, null));
    }
}
