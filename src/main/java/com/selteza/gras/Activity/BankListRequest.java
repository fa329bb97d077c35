package com.selteza.gras.Activity;

import f1.q_2;

import g1.k_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Bank list request; it uses the same endpoint as districts and is told apart only by action_code.
 */
public final class BankListRequest extends k_2 {

    @Override
    public final Map<String, String> h() {

        Map<String, String> map = new HashMap<>();
        // No department code is sent, so the bank list does not depend on the chosen district.
        map.put("action_code", "GetEpaymentBankList");
        return map;
    }

    public BankListRequest(q_2.b_2 successListener, q_2.a_2 errorListener) {
        super(1, "https://challan-portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php", successListener, errorListener);
    }
}
