/*
 * Volley error listener that drops every error; loadBanks uses it, so failed bank requests show
 * nothing.
 */
package com.selteza.gras.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SilentErrorListener implements Response.ErrorListener {

    public SilentErrorListener() {
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {

    }
}
