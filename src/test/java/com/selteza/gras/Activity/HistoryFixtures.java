package com.selteza.gras.Activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.gras.challan.ConfigHolder;
import start.AppHost;

/** What the tests of the history screens share: a logged-in user, the challans he made, the waits. */
final class HistoryFixtures {
    private static final AtomicInteger pending = new AtomicInteger();
    private static final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.incrementAndGet();
        if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.decrementAndGet();
    };

    private HistoryFixtures() {
    }

    static void setUp() throws Exception {
        AppHost.startWithServer();
        pending.set(0);
        queue().addRequestEventListener(counter);
        // FileProvider keeps the roots it read in a static map; each test has new directories
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Cancels what the shared request queue still has, so no reply reaches the next test. */
    static void tearDown() {
        queue().cancelAll(r -> true);
        queue().removeRequestEventListener(counter);
    }

    static RequestQueue queue() {
        return (RequestQueue) ConfigHolder.getInstance(RuntimeEnvironment.getApplication()).delegate;
    }

    /** Whether every request made so far has had its reply handled. */
    static boolean idle() {
        return pending.get() == 0;
    }

    /** Waits until every request made so far has had its reply handled. */
    static void settle() throws InterruptedException {
        AppHost.waitFor(() -> pending.get() == 0, 10000);
    }

    /** The showing dialog whose title or message is that text, waiting for it. */
    static Dialog dialog(String text) throws InterruptedException {
        Dialog[] found = {null};
        AppHost.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                for (int id : new int[] {com.selteza.gras.R.id.tv_title, com.selteza.gras.R.id.tv_msg}) {
                    TextView v = d.findViewById(id);
                    if (d.isShowing() && v != null && v.getText().toString().equals(text)) found[0] = d;
                }
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    /** The login prefs the app's login writes for a GRAS user (the session ends far ahead). */
    static void login(String user, String mobile) {
        RuntimeEnvironment.getApplication().getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE).edit().putString("UserName", user)
                .putString("userMobNo", mobile).putString("TimeStamp", "01/04/2024-10:00").putString("TypeCode", "99")
                .putString("LoginTime", "01/4/2024 9:55").putString("SessionExpTime", "31/12/2099 1:00")
                .putString("loginFrom", "GRAS").commit();
    }

    /** Ends the stored session: the expiry the login wrote has passed. */
    static void sessionOver() {
        RuntimeEnvironment.getApplication().getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE).edit()
                .putString("UserName", "asha").putString("SessionExpTime", "01/1/2000 1:00").commit();
    }

    /**
     * A challan the user made, posted as DraftChallanActivity posts it for a logged-in user
     * (GetGrn with USER_ID); returns its GRN.
     */
    static String challan(String user, String dept, String type, String treasury, String office, String head,
                          String amount, String payType, String bank) throws Exception {
        String[] p = {"action_code", "GetGrn", "DEPARTMENT_ID", "O", "DEPT_CODE", dept, "PAYMENT_TYPE", type,
                "TREASURY_CODE", treasury, "OFFICE_CODE", office, "REC_FIN_YEAR", "2024-2025", "PERIOD", "O",
                "FROM_DATE", "01/04/2024", "TO_DATE", "31/03/2099", "MAJOR_HEAD", head.substring(0, 4), "HOA1", head,
                "AMOUNT1", amount, "CHALLAN_AMOUNT", amount, "PARTY_NAME", "Asha Patil", "MOBILE_NO", "9876543210",
                "BANK_CODE", bank, "PAY_TYPE", payType, "rPaymentmode", payType, "USER_ID", user};
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < p.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(p[i]).append('=').append(URLEncoder.encode(p[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("https://treasury.example/echallan/mobileapp/views/frmgrnformobile.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(reply).getJSONArray("GRNList").getJSONObject(0).getString("GRN");
    }

    /** The row's view at that position, laid out afresh (a redrawn row shows its new state). */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
