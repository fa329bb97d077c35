package com.selteza.gras.Activity;

import f1.q_2;

import g1.k_2;

import java.util.HashMap;
import java.util.Map;

/**
 * The dropdown endpoint serves several lists. The action_code parameter alone selects the counter
 * bank list.
 */
public final class RepeatPayCounterBankListRequest extends k_2 {

    public RepeatPayCounterBankListRequest(q_2.b_2 listener, q_2.a_2 errorListener) {
        super(1, "https://treasury-portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php", listener, errorListener);
    }

    @Override
    public final Map<String, String> h() {
        Map<String, String> params = new HashMap<>();
        params.put("action_code", "GetCounterBankList");

        return params;
    }
}
