/*
 * Builds the request for the e-payment bank list: it targets the dropdown-data endpoint, and h()
 * returns the map that a_2.c builds from the action_code key and GetEpaymentBankList value.
 */
package com.selteza.gras.Activity;

import f1.q_2;

import g1.k_2;

import java.util.Map;

public final class BankListRequest extends k_2 {
	
	@Override
	public final Map<String, String> h() {
		return android.support.v4.media.a_2.c("action_code", "GetEpaymentBankList");
	}
	
	public BankListRequest(q_2.b_2 responseListener, q_2.a_2 errorListener) {
		super(1, "https://treasury-portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php", responseListener, errorListener);
	}
}
