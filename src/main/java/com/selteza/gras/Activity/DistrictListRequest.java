/*
 * Volley string request that POSTs a fixed action code to fetch the registration district list.
 */
package com.selteza.gras.Activity;

import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class DistrictListRequest extends StringRequest {
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("action_code", "GetRegDistrictList");
        return params;
    }

    public DistrictListRequest(Response.Listener listener, Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST, so the map from getParams is sent as the form body.
        super(1, "https://payments.example/echallan/mobileapp/frmgetDropdownDataMobile.php", listener, errorListener);
    }
}
