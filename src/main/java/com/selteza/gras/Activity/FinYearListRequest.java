/*
 * Volley string request that POSTs to the fixed dropdown-data endpoint with a single form field,
 * action_code set to GetFinYearList. The raw string reply goes to the given listener, and failures
 * go to the error listener.
 */
package com.selteza.gras.Activity;

import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class FinYearListRequest extends StringRequest {

    static final String requestUrl = "https://portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php";

    /**
     * Creates a new FinYearListRequest.
     *
     * @param listener Listener to receive the String response
     * @param errorListener Error listener
     */
    public FinYearListRequest(Response.Listener<String> listener, Response.ErrorListener errorListener)
    {
        super(Method.POST, requestUrl, listener, errorListener);
    }

    /**
     * Volley encodes this map as the POST form body; a new map is built on each call.
     */
    @Override
    public Map<String, String> getParams()
    {
        Map<String, String> params = new HashMap<>();
        params.put("action_code", "GetFinYearList");
        return params;

    }
}
