// Stand-in for firebase-auth's provider of its API clients, which no registry serves. There are
// no Play services here, so it makes no client.
package authapi;

import android.content.Context;

import api.ApiClient;
import util.Triple;

public class AuthApiProvider {
    public final Context context;
    public Triple apis;

    public AuthApiProvider(Context context) {
        this.context = context;
    }

    public ApiClient<AuthApi> createApi(boolean fallback) {
        return null;
    }
}
