/*
 * Posts a single form field, action_code=GetFinYearList, to the dropdown-data endpoint using
 * Volley method code 1, which is POST. The listener receives the response as a string; the error
 * listener receives failures.
 */
package com.selteza.gras.Activity;

import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class RepeatPayFinYearListRequest extends StringRequest {

    public RepeatPayFinYearListRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(1, "https://treasury-portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php", listener, errorListener);
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("action_code", "GetFinYearList");

        return params;
    }
}
