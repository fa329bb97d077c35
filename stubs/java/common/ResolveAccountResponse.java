// Stand-in for play-services-base's ResolveAccountResponse, served, but not in the build (see
// README): the outcome and the resolved account.
package common;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IAccountAccessor;

public class ResolveAccountResponse {
    public ConnectionResult connectionResult;
    private IAccountAccessor accountAccessor;

    public IAccountAccessor getAccountAccessor() {
        return accountAccessor;
    }
}
