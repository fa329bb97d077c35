/*
 * Posts a challan form to the server and returns the GRN it assigns, for tests that need a stored
 * challan without driving the entry screens. create starts from a fixed list of default fields and
 * lets the caller's pairs replace or add fields. It then URL-encodes the fields in insertion order
 * and hands the body to post, which does a plain HTTPS form POST and returns the reply as text.
 * The reply is read as JSON, and the GRN of the first GRNList entry is the result.
 */
package com.selteza.gras.Activity;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Stores a challan on the stand-in server the way the app does: the GetGrn post of
 * DraftChallanActivity (frmgrnformobile.php), here with a sales-tax head unless the caller
 * gives other fields ("KEY", "value", ...).
 */
final class StoredChallans {
    private StoredChallans() {
    }

    /**
     * keyValues must come in key/value pairs. An odd count throws ArrayIndexOutOfBoundsException
     * when the last key looks for its value.
     */
    static String create(String... keyValues) throws Exception {
        // LinkedHashMap keeps the defaults' order, and putting a key that already exists replaces
        // its value in place. An override such as ("AMOUNT1", "500") therefore keeps that field's
        // position in the body.
        Map<String, String> f = new LinkedHashMap<>();
        String[] defaults = {"action_code", "GetGrn", "DEPARTMENT_ID", "O", "DEPT_CODE", "MSTP", "PAYMENT_TYPE", "2",
                "TREASURY_CODE", "1101", "OFFICE_CODE", "MSTP001", "REC_FIN_YEAR", "2025-2026", "PERIOD", "O",
                "FROM_DATE", "01/04/2025", "TO_DATE", "31/03/2026", "MAJOR_HEAD", "0040", "HOA1", "0040000201-01",
                "AMOUNT1", "1200", "CHALLAN_AMOUNT", "1200", "PAN_NO", "", "PARTY_NAME", "RAMESH PATIL",
                "ADDRESS1", "12 MG ROAD", "ADDRESS2", "", "ADDRESS3", "", "PIN_NO", "400001", "MOBILE_NO", "9876543210",
                "REMARKS", "", "BANK_CODE", "SBI", "PAY_TYPE", "E", "rPaymentmode", "E"};
        for (int i = 0; i < defaults.length; i += 2) f.put(defaults[i], defaults[i + 1]);
        for (int i = 0; i < keyValues.length; i += 2) f.put(keyValues[i], keyValues[i + 1]);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            // The "&" goes before every pair except the first, judged by the body still being
            // empty. Empty values are still sent, as "KEY=".
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        String reply = post("https://gras.mahakosh.gov.in/echallan/mobileapp/views/frmgrnformobile.php", body.toString());
        // A reply that is not JSON, or whose GRNList is missing or empty, throws JSONException, so
        // the calling test fails at this point.
        return new JSONObject(reply).getJSONArray("GRNList").getJSONObject(0).getString("GRN");
    }

    /** What the server answers a form post, as a WebView's post would get it. */
    static String post(String url, String formBody) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(formBody.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException when the server answers with an HTTP error status, so
        // a refused post fails the caller instead of returning an error page.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
