/*
 * Volley error listener that discards every error; loadBanks uses it, so bank-list failures show
 * the user nothing.
 */
package com.selteza.gras.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
