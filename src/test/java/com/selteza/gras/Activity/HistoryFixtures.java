package com.selteza.gras.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.gras.challan.ConfigHolder;
import start.AppHost;

/** What the tests of the history screens share: a logged-in user, the challans he made, the waits (the IGR payment test waits for its requests here too). */
final class HistoryFixtures {
    /** The requests made in this test whose reply is not handled yet (one an earlier test left may end meanwhile). */
    private static final Set<Request<?>> pending = ConcurrentHashMap.newKeySet();
    private static final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.add(request);
        if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.remove(request);
    };

    private HistoryFixtures() {
    }

    static void setUp() throws Exception {
        AppHost.startWithServer();
        pending.clear();
        queue().addRequestEventListener(counter);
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
        return pending.isEmpty();
    }

    /** Waits until every request made so far has had its reply handled. */
    static void settle() throws InterruptedException {
        AppHost.waitFor(pending::isEmpty, 10000);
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

    /** The screen as a home-page card opens it after a login, its list loaded. */
    static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        login("asha", "9876543210");
        T a = Robolectric.buildActivity(screen).setup().get();
        settle();
        return a;
    }

    /** Ends the stored session: the expiry the login wrote has passed. */
    static void sessionOver() {
        RuntimeEnvironment.getApplication().getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE).edit()
                .putString("UserName", "asha").putString("SessionExpTime", "01/1/2000 1:00").commit();
    }

    /** A challan the user made (GetGrn with USER_ID, as the app posts it for a logged-in user); returns its GRN. */
    static String challan(String user, String dept, String type, String treasury, String office, String head,
                          String amount, String payType, String bank) throws Exception {
        return StoredChallans.create("USER_ID", user, "DEPT_CODE", dept, "PAYMENT_TYPE", type, "TREASURY_CODE", treasury,
                "OFFICE_CODE", office, "REC_FIN_YEAR", "2024-2025", "FROM_DATE", "01/04/2024", "TO_DATE", "31/03/2099",
                "MAJOR_HEAD", head.substring(0, 4), "HOA1", head, "AMOUNT1", amount, "CHALLAN_AMOUNT", amount,
                "PARTY_NAME", "Asha Patil", "BANK_CODE", bank, "PAY_TYPE", payType, "rPaymentmode", payType);
    }

    /** The row's view at that position, laid out afresh (a redrawn row shows its new state). */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
