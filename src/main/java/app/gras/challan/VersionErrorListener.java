/*
 * Error handler for the version request that only logs the failure; it holds no activity, so the
 * splash screen is not called back.
 */
package app.gras.challan;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VersionErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError it) {
        Log.e("VersionInfo", "Network error", it);
        it.printStackTrace();
    }
}
