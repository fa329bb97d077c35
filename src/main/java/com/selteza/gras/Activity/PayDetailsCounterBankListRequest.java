/*
 * Volley POST to a fixed endpoint for the counter bank list; the reply string goes unparsed to the
 * given listener and failures go to the error listener.
 */
package com.selteza.gras.Activity;

import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class PayDetailsCounterBankListRequest extends StringRequest {

    static final String requestUrl = "https://portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php";

    /**
     * Creates a new PayDetailsCounterBankListRequest.
     *
     * @param listener Listener to receive the String response
     * @param errorListener Error listener
     */
    public PayDetailsCounterBankListRequest(Response.Listener<String> listener, Response.ErrorListener errorListener)
    {
        super(Method.POST, requestUrl, listener, errorListener);
    }

    @Override
    public Map<String, String> getParams()
    {
        Map<String, String> params = new HashMap<>();
        // Volley reads getParams when it builds the form body, so this single field is the whole
        // request body.
        params.put("action_code", "GetCounterBankList");
        return params;

    }
}
