/*
 * Drives BankViewActivity against StandInServer, using a WebView shadow that records posts. A
 * bank-page intent makes the activity post its parameters plus the GRN to a form URL chosen by pay
 * type and bank code. When the WebView finishes on the print page, the view hides and the activity
 * asks whether the challan is paid. If it is, the PDF is saved and offered; if not, a can't-print
 * dialog is shown. The tests also cover counter payments, unknown gateway codes, an offline retry
 * and an expired session.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.StandInServer;
import start.AppHost;
import start.PostRecordingWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class BankViewActivityTest {
    /**
     * Wait limit in ms for dialogs, toasts and started activities.
     */
    static final long T = 10000;
    /**
     * The URL whose page-finished event the activity treats as the return from the bank.
     */
    static final String PRINT_PAGE = "https://gras.mahakosh.gov.in/echallan/challan/views/frmEpayEchallanPrint.php";

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
    }

    static BankViewActivity bankView(Intent intent) {
        BankViewActivity b = Robolectric.buildActivity(BankViewActivity.class, intent).setup().get();
        // Clears anything started during setup, so later nextStarted checks see only what the test
        // triggers.
        shadowOf(b).clearNextStartedActivities();
        return b;
    }

    static PostRecordingWebView web(BankViewActivity b) {
        // Shadow.extract gives the PostRecordingWebView shadow, whose lastPostUrl and lastPostData
        // hold the most recent post.
        return Shadow.extract(b.webView);
    }

    /** The bank sends the browser back to the print page, as its redirect does after a payment. */
    static void returnFromBank(BankViewActivity b) {
        // Calls the client's onPageFinished directly instead of loading a page, which is enough to
        // start the payment check.
        web(b).getWebViewClient().onPageFinished(b.webView, PRINT_PAGE);
    }

    @Test
    public void postsToTheBankAndOffersThePaidChallansPdf() throws Exception {
        Intent intent = DraftChallanActivityTest.bankPage(DraftChallanActivityTest.draftExtras("E", "SBI", "STATE BANK OF INDIA", R.string.ePayment));
        String grn = intent.getStringExtra("GRN");
        BankViewActivity b = bankView(intent);
        assertEquals("https://gras.mahakosh.gov.in/echallan/mobileapp/views/frmBankParameter.php", web(b).lastPostUrl);
        // The post body is the draft's parameter list, with the GRN and a mobile request type
        // appended as form fields.
        assertEquals(intent.getStringExtra("BANK_PARAMTER_LIST") + "&GRN=" + grn + "&REQUEST_TYPE=MOBILE", new String(web(b).lastPostData));
        // The challan is marked paid before the return, so the check finds it paid.
        assertTrue(StandInServer.markPaid(grn));
        returnFromBank(b);
        assertEquals(View.GONE, b.webView.getVisibility());
        // A chooser is started. The view intent inside it points at the PDF through the app's
        // provider under challans/, named by the GRN.
        Intent chooser = AppHost.nextStarted(b, T);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.selteza.gras.provider/challans/" + grn + ".pdf", view.getData().toString());
        byte[] pdf = Files.readAllBytes(new File(b.getExternalFilesDir(null), grn + ".pdf").toPath());
        // The saved file begins with the PDF signature, so real PDF bytes were written to the
        // external files dir.
        assertEquals("%PDF", new String(pdf, 0, 4));
        b.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), AccountSession.opened(b));
    }

    @Test
    public void unpaidUnknownOtherGatewaysOfflineAndExpiredSession() throws Exception {
        // Pay type PG with code PG1 posts to the SBI ePay parameter page.
        Intent intent = DraftChallanActivityTest.bankPage(DraftChallanActivityTest.draftExtras("PG", "PG1", "", R.string.sbiEpayPayment));
        BankViewActivity b = bankView(intent);
        assertEquals("https://gras.mahakosh.gov.in/echallan/challan/views/frmSBIepayPGParameter.php", web(b).lastPostUrl);
        // This challan was never marked paid, so returning from the bank brings up the can't-print
        // dialog.
        Dialog cannotPrint = AccountSession.reply(() -> returnFromBank(b));
        assertEquals(b.getString(R.string.youCannotPrintTheChallan), AccountSession.text(cannotPrint, R.id.tv_msg));
        cannotPrint.findViewById(R.id.btn_second).performClick();
        // The dialog's second button only shows the "pending" toast and starts no activity.
        assertEquals("pending", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(b).getNextStartedActivity());

        // a counter payment at a bank without a bank page: the challan is fetched at once
        Intent counter = new Intent(RuntimeEnvironment.getApplication(), BankViewActivity.class)
                .putExtra("BANK_PARAMTER_LIST", "PAY_TYPE=M").putExtra("GRN", "2699999999999").putExtra("PAY_TYPE", "M").putExtra("BANK_CODE", "BOM");
        BankViewActivity c = bankView(counter);
        assertNull(web(c).lastPostUrl);
        // The GRN is unknown, so the immediate fetch ends in the not-found toast, which is waited
        // for because it arrives later.
        AppHost.waitFor(() -> b.getString(R.string.notFound).equals(ShadowToast.getTextOfLatestToast()), T);

        // a gateway code with no bank page posts nothing and leaves no loading dialog up
        BankViewActivity e = bankView(new Intent(counter).putExtra("PAY_TYPE", "PG").putExtra("BANK_CODE", "PG9"));
        assertNull(web(e).lastPostUrl);
        assertFalse(e.progressDialog.isShowing());

        AccountSession.online(false);
        // While offline, the same return raises the no-internet dialog instead of asking about the
        // challan.
        returnFromBank(b);
        Dialog offline = AppHost.dialog(T);
        assertEquals(b.getString(R.string.noInternetConnection), AccountSession.text(offline, R.id.tv_title));
        AccountSession.online(true);
        StandInServer.markPaid(intent.getStringExtra("GRN"));
        // Back online and with the challan paid, the dialog's second button retries, and this time
        // the PDF chooser opens.
        offline.findViewById(R.id.btn_second).performClick();
        assertEquals(Intent.ACTION_CHOOSER, AppHost.nextStarted(b, T).getAction());

        // The stored session end is moved far into the past, so a new bank view shows the
        // session-expired dialog, whose first button goes to the dashboard.
        AccountSession.expired();
        BankViewActivity d = bankView(intent);
        Dialog expired = AppHost.dialog(T);
        assertEquals(b.getString(R.string.sessionExpire), AccountSession.text(expired, R.id.tv_title));
        expired.findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), AccountSession.opened(d));
    }
}
