/*
 * Request for the e-payment bank list: the constructor fixes method code 1 and the dropdown-data
 * URL and passes both listeners on, and h() returns a helper's result for action_code and
 * GetEpaymentBankList.
 */
package com.selteza.gras.Activity;

import f1.q_2;

import g1.k_2;

import java.util.Map;

public final class BankListRequest extends k_2 {

    public BankListRequest(q_2.b_2 successListener, q_2.a_2 errorListener) {
        super(1, "https://portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php", successListener, errorListener);
    }

    @Override
    public Map<String, String> h() {
        return android.support.v4.media.a_2.c("action_code", "GetEpaymentBankList");
    }
}
