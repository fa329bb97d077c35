/*
 * Volley POST request for the counter bank list; the server's reply reaches the success listener
 * as an unparsed string, and failures go to the error listener.
 */
package com.selteza.gras.Activity;

import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class CounterBankListRequest extends StringRequest {
    public CounterBankListRequest(Response.Listener<String> SuccessListener, Response.ErrorListener errorListener) {
        super(Method.POST, "https://treasury.example/echallan/mobileapp/frmgetDropdownDataMobile.php", SuccessListener, errorListener);
    }

    @Override
    public final Map<String, String> getParams() {

        Map<String, String> map = new HashMap<>();
        // The endpoint is shared with EpaymentBankListRequest, and only this action_code value
        // tells the server which list to return.
        map.put("action_code", "GetCounterBankList");

        return map;
    }
}
