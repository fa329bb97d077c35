/*
 * Checks the transaction history list. HistoryFixtures stores challans on StandInServer, opens the
 * screen and reads rows and cells from its RecyclerView. The tests cover what each row shows
 * (status, payment mode, amount, office) and which extras the verify and repeat buttons pass on.
 * They also cover downloading a paid challan's PDF and reusing it, and the dialogs for no network,
 * a server failure, no records and an expired session.
 */
package com.selteza.gras.Activity;

import static com.selteza.gras.Activity.HistoryFixtures.cell;
import static com.selteza.gras.Activity.HistoryFixtures.challan;
import static com.selteza.gras.Activity.HistoryFixtures.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import java.nio.file.Files;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class TransactionsActivityTest {
    /**
     * The application context is enough to resolve the string resources the rows are compared
     * against.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
    }

    @Test
    public void theUsersChallansShowTheirStatusAndModeAndOpenVerifyAndRepeat() throws Exception {
        String paid = challan("asha", "TRN", "21", "3101", "TRN003", "0041000101-01", "1500", "E", "SBI");
        StandInServer.markPaid(paid);
        // Same details as the paid challan but owned by ravi. The count of 2 below shows that only
        // asha's challans are listed.
        challan("ravi", "TRN", "21", "3101", "TRN003", "0041000101-01", "900", "E", "SBI");
        String pending = challan("asha", "REV", "41", "3101", "REV007", "0029000101-01", "700", "M", "BOI");
        TransactionsActivity t = HistoryFixtures.open(TransactionsActivity.class);
        assertEquals(app.getString(R.string.lastTentrans), t.getSupportActionBar().getTitle());
        // Two of the three stored challans belong to asha.
        assertEquals(2, t.adapter.getItemCount());

        View first = row(t.recyclerView, 0), second = row(t.recyclerView, 1);
        // The pending challan, created after the paid one, is at row 0, and the paid one is at row
        // 1.
        assertEquals(pending, cell(first, R.id.tv_grn));
        assertEquals("Pending", cell(first, R.id.tv_status));
        // Mode "M" is shown as the across-bank text and "E" as the e-payment text, each followed
        // by " - " and the bank code.
        assertEquals(app.getString(R.string.paymentAcrossBank) + " - BOI", cell(first, R.id.tv_mod_pay));
        // The print icon is hidden on the pending row and shown on the paid row, whose verify
        // label becomes the print text.
        assertEquals(View.GONE, first.findViewById(R.id.img_print).getVisibility());
        assertEquals(paid, cell(second, R.id.tv_grn));
        assertEquals("Successful", cell(second, R.id.tv_status));
        assertEquals(app.getString(R.string.ePayment) + " - SBI", cell(second, R.id.tv_mod_pay));
        // The amount is shown with a leading space and the rupee sign before the stored value.
        assertEquals(" ₹ 1500", cell(second, R.id.tv_amt));
        assertEquals("REGIONAL TRANSPORT OFFICE PUNE", cell(second, R.id.tv_ofc_loc));
        assertEquals(app.getString(R.string.printChallan), cell(second, R.id.tv_verify));
        assertEquals(View.VISIBLE, second.findViewById(R.id.img_print).getVisibility());

        // show more opens the tapped row only
        second.findViewById(R.id.tv_hide_show).performClick();
        // Only row 1's details panel opens and its toggle now reads hide; row 0's panel stays
        // gone.
        assertEquals(View.VISIBLE, row(t.recyclerView, 1).findViewById(R.id.ll_hide_show).getVisibility());
        assertEquals(app.getString(R.string.hide), cell(row(t.recyclerView, 1), R.id.tv_hide_show));
        assertEquals(View.GONE, row(t.recyclerView, 0).findViewById(R.id.ll_hide_show).getVisibility());

        // The pending row's verify button starts VerifyChallanActivity with only its GRN and
        // amount checked.
        row(t.recyclerView, 0).findViewById(R.id.tv_verify).performClick();
        Intent verify = shadowOf(t).getNextStartedActivity();
        assertEquals(VerifyChallanActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(pending, verify.getStringExtra("GRN"));
        assertEquals("700", verify.getStringExtra("amount"));

        row(t.recyclerView, 0).findViewById(R.id.tv_repeat).performClick();
        Intent repeat = shadowOf(t).getNextStartedActivity();
        assertEquals(RepeatPayDetailsActivity.class.getName(), repeat.getComponent().getClassName());
        // Traced from the pending challan: challan("asha", "REV", "41", "3101", ..., "700", "M",
        // "BOI") comes back as deptCode REV, paymentTypeCode 41, districtCode 3101, amount 700,
        // payMode M and bankCode BOI. The names and isHaveTaluka come from the server's data for
        // those codes.
        String[][] extras = {{"GRN", pending}, {"amount", "700"}, {"paymentType", "LAND REVENUE"}, {"paymentTypeCode", "41"},
                {"bankCode", "BOI"}, {"deptCode", "REV"}, {"department", "REVENUE DEPARTMENT"}, {"payMode", "M"},
                {"district", "PUNE"}, {"districtCode", "3101"}, {"office", "TAHSILDAR OFFICE HAVELI"}, {"isHaveTaluka", "Y"},
                {"userName", "asha"}};
        // The extra's key is the assertion message, so a failure names the extra that differs.
        for (String[] e : extras) assertEquals(e[0], e[1], repeat.getStringExtra(e[0]));
    }

    @Test
    public void aPaidChallansPdfIsSavedAndFoundAgainAndAnExpiredOneShowsItsMessage() throws Exception {
        String old = challan("asha", "TRN", "21", "3101", "TRN003", "0041000101-01", "800", "E", "SBI");
        StandInServer.markPaid(old);
        // The older paid challan is aged on the server so that its print is refused as expired.
        StandInServer.age(old, 8);
        String paid = challan("asha", "TRN", "21", "3101", "TRN003", "0041000101-01", "1500", "E", "SBI");
        StandInServer.markPaid(paid);
        TransactionsActivity t = HistoryFixtures.open(TransactionsActivity.class);

        // Row 0 is the later paid challan. Its print downloads the PDF and starts a chooser that
        // wraps an ACTION_VIEW intent of type application/pdf.
        row(t.recyclerView, 0).findViewById(R.id.img_print).performClick();
        Intent chooser = AppHost.nextStarted(t, 10000);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The download is written to the app's external files directory as the GRN plus ".pdf".
        // Its first bytes must be the "%PDF" header.
        File saved = new File(t.getExternalFilesDir(null), paid + ".pdf");
        assertTrue(new String(Files.readAllBytes(saved.toPath())).startsWith("%PDF"));

        // the second print opens the saved file at once, with no download
        row(t.recyclerView, 0).findViewById(R.id.img_print).performClick();
        chooser = shadowOf(t).getNextStartedActivity();
        // The reopened view intent points at the same file: URI that was saved the first time.
        assertEquals(Uri.fromFile(saved), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        Dialog expired = AccountSession.reply(() -> row(t.recyclerView, 1).findViewById(R.id.img_print).performClick());
        // The older challan's print shows the validity-expired message in a dialog instead of
        // opening a file.
        assertEquals(app.getString(R.string.validityExpire), AccountSession.text(expired, R.id.tv_msg));
    }

    @Test
    public void noNetworkAServerErrorAndNoChallansOfferRetry() throws Exception {
        // The screen is built directly in this test, so the login is set up first.
        AccountSession.loggedIn("asha");
        AccountSession.online(false);
        // A one-element array lets the lambda hand back the activity, because a lambda can only
        // capture effectively final locals.
        TransactionsActivity[] t = new TransactionsActivity[1];
        Dialog offline = AccountSession.reply(() -> t[0] = Robolectric.buildActivity(TransactionsActivity.class).setup().get());
        assertEquals(app.getString(R.string.noInternetConnection), AccountSession.text(offline, R.id.tv_title));

        AccountSession.online(true);
        StandInServer.stop();
        // Every dialog's second button retries the load. With the server stopped, the retry ends
        // in the generic error dialog.
        Dialog error = AccountSession.reply(() -> offline.findViewById(R.id.btn_second).performClick());
        assertEquals(app.getString(R.string.error), AccountSession.text(error, R.id.tv_title));
        assertEquals(app.getString(R.string.sorryThereWas), AccountSession.text(error, R.id.tv_msg));

        StandInServer.start();
        // The server is back but asha has no challans yet, so the retry shows the not-found
        // dialog.
        Dialog none = AccountSession.reply(() -> error.findViewById(R.id.btn_second).performClick());
        assertEquals(app.getString(R.string.notFound), AccountSession.text(none, R.id.tv_title));
        assertEquals(app.getString(R.string.recordsNotFound), AccountSession.text(none, R.id.tv_msg));

        String grn = challan("asha", "TRN", "21", "3101", "TRN003", "0041000101-01", "1500", "E", "SBI");
        StandInServer.markPaid(grn);
        // A paid challan is stored before the last retry, so the list is filled and row 0 carries
        // its GRN.
        none.findViewById(R.id.btn_second).performClick();
        AppHost.settle();
        assertEquals(grn, cell(row(t[0].recyclerView, 0), R.id.tv_grn));

        // a challan the server no longer has: nothing to print
        StandInServer.reset();
        row(t[0].recyclerView, 0).findViewById(R.id.img_print).performClick();
        AppHost.settle();
        // A print whose challan the server cannot find ends in a not-found toast, not a dialog.
        assertEquals(app.getString(R.string.notFound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredSessionSendsTheUserToTheDashboard() throws Exception {
        AccountSession.expired();
        TransactionsActivity t = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        Dialog expired = AccountSession.dialog(app.getString(R.string.sessionExpire));
        // The session-expired dialog's first button starts the dashboard and finishes the list
        // screen.
        expired.findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), AccountSession.opened(t));
        assertTrue(t.isFinishing());
    }
}
