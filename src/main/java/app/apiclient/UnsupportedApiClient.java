/*
 * The exception message is read from errorMessage at call time, so setting the field after
 * construction changes later exceptions; while it is unset the message is null.
 */
package app.apiclient;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import api.ApiClient;
import api.PendingApiResult;

/**
 * Client whose operations all throw {@link UnsupportedOperationException} carrying {@link #errorMessage}.
 */
public class UnsupportedApiClient extends ApiClient {

    public String errorMessage;

    @Override
    public final ConnectionResult getConnectionResult() {
        throw new UnsupportedOperationException(errorMessage);
    }

    @Override
    public final PendingApiResult<Status> getResultFuture() {
        throw new UnsupportedOperationException(errorMessage);
    }

    @Override
    public final void stop() {
        throw new UnsupportedOperationException(errorMessage);
    }

    @Override
    public final void forceDisconnect() {
        throw new UnsupportedOperationException(errorMessage);
    }

}
