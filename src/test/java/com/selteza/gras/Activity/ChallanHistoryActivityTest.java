/*
 * Drives ChallanHistoryActivity under Robolectric against the server AppHost starts, with challans
 * created through HistoryFixtures and their state set on StandInServer (aged or marked paid)
 * before the screen opens. The first test checks row order, cell text, the expand toggle, the
 * print refusal for an unpaid challan, the Verify intent, the PDF output for a paid challan and
 * the validity-expiry dialog. The second checks the offline retry on print and the route from an
 * expired session to the dashboard. Fixtures and activities both talk to the server, so setUp must
 * start it before anything else runs.
 */
package com.selteza.gras.Activity;

import static com.selteza.gras.Activity.HistoryFixtures.challan;
import static com.selteza.gras.Activity.HistoryFixtures.row;
import static com.selteza.gras.Activity.HistoryFixtures.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ChallanHistoryActivityTest {
    /**
     * Application context, used only to resolve string resources for comparison with what the
     * screen shows.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test so the server is up before any fixture creates a challan.
        AppHost.startWithServer();
    }

    @Test
    public void theHistoryListsPrintsAndVerifiesEachChallan() throws Exception {
        // Three challans for user "asha": an E-mode one aged by 8, a U-mode one that is paid, and
        // an unpaid one for a different department and bank.
        String old = challan("asha", "TRN", "21", "3101", "TRN003", "0041000101-01", "800", "E", "SBI");
        StandInServer.age(old, 8);
        String paid = challan("asha", "TRN", "21", "3101", "TRN003", "0041000101-01", "1500", "U", "SBI");
        StandInServer.markPaid(paid);
        String pending = challan("asha", "EXC", "31", "5101", "EXC005", "0039000101-01", "300", "E", "BOI");
        ChallanHistoryActivity h = HistoryFixtures.open(ChallanHistoryActivity.class);
        assertEquals(app.getString(R.string.challanHistory), h.getSupportActionBar().getTitle());
        // The adapter holds all three challans. The rows asserted below put the unpaid EXC challan
        // first, the paid UPI one second and the aged one third, so the list order is not the
        // creation order.
        assertEquals(3, h.adapter.getItemCount());
        View first = row(h.recyclerView, 0);
        assertEquals(pending, cell(first, R.id.tv_grn));
        assertEquals("Pending", cell(first, R.id.tv_status));
        assertEquals("SUPERINTENDENT OF STATE EXCISE NASHIK", cell(first, R.id.tv_ofc_loc));
        // Payment mode "U" is shown as the paymentWithUpi string, then " - ", then the bank code.
        assertEquals(app.getString(R.string.paymentWithUpi) + " - SBI", cell(row(h.recyclerView, 1), R.id.tv_mod_pay));
        assertEquals("Successful", cell(row(h.recyclerView, 1), R.id.tv_status));

        // tv_hide_show expands the row's ll_hide_show section. The row is looked up again through
        // row() before its visibility is checked.
        first.findViewById(R.id.tv_hide_show).performClick();
        assertEquals(View.VISIBLE, row(h.recyclerView, 0).findViewById(R.id.ll_hide_show).getVisibility());

        // an unpaid challan cannot be printed yet; its Verify button only says it is pending
        row(h.recyclerView, 0).findViewById(R.id.img_print).performClick();
        // Printing the unpaid row opens the youCannotPrintTheChallan dialog, and its second button
        // leads to the "pending" toast asserted next.
        AccountSession.dialog(app.getString(R.string.youCannotPrintTheChallan)).findViewById(R.id.btn_second).performClick();
        assertEquals("pending", ShadowToast.getTextOfLatestToast());
        // On the unpaid row, Verify starts VerifyChallanActivity with the GRN and amount as
        // extras.
        row(h.recyclerView, 0).findViewById(R.id.tv_verify).performClick();
        Intent verify = shadowOf(h).getNextStartedActivity();
        assertEquals(VerifyChallanActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(pending, verify.getStringExtra("GRN"));
        assertEquals("300", verify.getStringExtra("amount"));

        // a paid one prints from its Print Challan button too
        row(h.recyclerView, 1).findViewById(R.id.tv_verify).performClick();
        // On the paid row the same tv_verify button prints. The app writes GRN.pdf into the
        // external files dir and starts an intent whose EXTRA_INTENT is an application/pdf view.
        // nextStarted waits up to 10000 ms because this happens asynchronously.
        Intent view = AppHost.nextStarted(h, 10000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertTrue(new File(h.getExternalFilesDir(null), paid + ".pdf").length() > 0);

        // Printing the aged challan raises the validityExpire dialog. Calling dialog() to find it
        // is this step's only check.
        row(h.recyclerView, 2).findViewById(R.id.img_print).performClick();
        AccountSession.dialog(app.getString(R.string.validityExpire));
    }

    @Test
    public void printOfflineOffersRetryAndAnExpiredSessionGoesToTheDashboard() throws Exception {
        String paid = challan("asha", "TRN", "21", "3101", "TRN003", "0041000101-01", "1500", "E", "SBI");
        StandInServer.markPaid(paid);
        ChallanHistoryActivity h = HistoryFixtures.open(ChallanHistoryActivity.class);
        // Going offline only for the click makes print raise noInternetConnection. Connectivity is
        // restored before the dialog's second button retries, so the retry reaches the server and
        // yields the PDF view intent.
        AccountSession.online(false);
        row(h.recyclerView, 0).findViewById(R.id.img_print).performClick();
        AccountSession.online(true);
        AccountSession.dialog(app.getString(R.string.noInternetConnection)).findViewById(R.id.btn_second).performClick();
        assertEquals("application/pdf", ((Intent) AppHost.nextStarted(h, 10000).getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // After the session expires, a newly built ChallanHistoryActivity shows sessionExpire on
        // creation. Its first button opens DashboardActivity and finishes the history screen.
        AccountSession.expired();
        h = Robolectric.buildActivity(ChallanHistoryActivity.class).setup().get();
        AccountSession.dialog(app.getString(R.string.sessionExpire)).findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), AccountSession.opened(h));
        assertTrue(h.isFinishing());
    }
}
