/*
 * Sends a POST StringRequest to the dropdown-data endpoint with action code GetRegDistrictList,
 * and hands the caller's listeners to Volley for the raw response or error.
 */
package com.selteza.gras.Activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public final class DistrictListRequest extends StringRequest {

    @Override
    public Map<String, String> getParams() {
        return android.support.v4.media.a_2.c("action_code", "GetRegDistrictList");
    }

    public DistrictListRequest(Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        super(1, "https://portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php", successListener,errorListener);
    }
}
