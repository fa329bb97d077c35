package com.selteza.gras.Activity;

import f1.q_2;

import g1.k_2;

import java.util.Map;

/**
 * Asks the dropdown endpoint for the financial year list. It shares its URL with the bank list
 * requests, and only action_code differs.
 */
public final class FinYearListRequest extends k_2 {

    static final String requestUrl = "https://portal.example/echallan/mobileapp/frmgetDropdownDataMobile.php";

    /**
     * Creates a new FinYearListRequest.
     *
     * @param listener Listener to receive the String response
     * @param errorListener Error listener
     */
    public FinYearListRequest(q_2.b_2 listener, q_2.a_2 errorListener)
    {
        super(1, requestUrl, listener, errorListener);
    }

    @Override
    public Map<String, String> h()
    {
        // The only pair returned is action_code=GetFinYearList.
        return android.support.v4.media.a_2.c("action_code", "GetFinYearList");

    }
}
