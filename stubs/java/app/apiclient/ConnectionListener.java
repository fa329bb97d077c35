// Stand-in for play-services-base's internal connection callbacks of GoogleApiClient, which no
// registry serves.
package app.apiclient;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import api.ApiSpec;

public interface ConnectionListener {
    void onConnectionSuspended(int cause);

    void onApiFailure(ConnectionResult outcome, ApiSpec<?> api, boolean optional);

    void onConnected(Bundle bundle);
}
