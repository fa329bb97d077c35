/*
 * Volley POST request, used by IGRSearchChallanActivity.loadBanks, that asks the dropdown-data
 * endpoint for the e-payment bank list through one form parameter.
 */
package com.selteza.gras.Activity;

import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class BankListRequest extends StringRequest {

    @Override
    public final Map<String, String> getParams() {

        Map<String, String> map = new HashMap<>();
        map.put("action_code", "GetEpaymentBankList");
        return map;
    }

    public BankListRequest(Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST, so the map from getParams is sent as the form body.
        super(1, "https://challan-portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php", successListener, errorListener);
    }
}
