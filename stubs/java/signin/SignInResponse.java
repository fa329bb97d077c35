// Stand-in for play-services-base's SignInResponse parcel, served, but not in the build (see
// README): the outcome and the account resolution.
package signin;

import com.google.android.gms.common.ConnectionResult;

import common.ResolveAccountResponse;

public class SignInResponse {
    public ConnectionResult connectionResult;
    public ResolveAccountResponse resolveAccountResponse;
}
