/*
 * Tests the general challan search screen against the server AppHost starts before each test. It
 * also holds the static helpers pick, network, expiredLogin and text that the sales-tax search
 * test imports. Each test fills the department, district and bank spinners in that order, since
 * each list loads only after the previous pick. The search helper then fills amount, GRN or CIN
 * and captcha and waits for the result layout. Assertions read the result views, the toasts and
 * field errors of the checks, the Intents started by verify and download, and the PDF the download
 * writes to the app's external files folder.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SearchChallanActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
        // FileProvider keeps the first test's files folder for the process: each test has its own
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Picks a row as a user does: the spinner tells its listener once, after layout. */
    static void pick(Spinner spinner, List<String> names, String label) {
        // indexOf gives -1 for a label that is not loaded, so the label must match a loaded name
        // exactly.
        spinner.setSelection(names.indexOf(label));
        // Idling the main looper runs the posted selection callback, so the listener has fired
        // before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the network off (null) or back on (the info it returned). */
    static NetworkInfo network(NetworkInfo info) {
        // Robolectric's shadow of the connectivity manager lets the test replace the active
        // network info.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The previous info is returned so callers can restore the same network after going
        // offline. Passing null leaves no active network.
        NetworkInfo old = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return old;
    }

    /** A login whose session has ended. */
    static void expiredLogin() throws InterruptedException {
        // Logs in and then ends the session, so the next screen that sets up meets an ended
        // session.
        AccountSession.loggedIn("ramesh");
        AccountSession.expired();
    }

    static String text(Dialog dialog, int id) {
        // Reads a dialog's text by view id; the view must be a TextView or the cast throws.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The form filled as far as the bank list, as a user picks it. */
    private static SearchChallanActivity salesTaxInMumbai() throws Exception {
        // Departments load after setup, so each pick waits until the next list has more than its
        // first row.
        SearchChallanActivity a = Robolectric.buildActivity(SearchChallanActivity.class).setup().get();
        AppHost.waitFor(() -> a.deptNames.size() > 1, 10000);
        pick(a.departmentSpinner, a.deptNames, "Commissioner Of Sales Tax");
        AppHost.waitFor(() -> a.districtNames.size() > 1, 10000);
        pick(a.districtSpinner, a.districtNames, "Mumbai");
        AppHost.waitFor(() -> a.bankNames.size() > 1, 10000);
        return a;
    }

    private static void search(SearchChallanActivity a, String grn, String cin) throws Exception {
        // The amount is always 1200, the value the result and the verify extras are checked
        // against.
        a.amountEdit.setText("1200");
        a.grnEdit.setText(grn);
        a.cinEdit.setText(cin);
        // The captcha is copied from its view, so that check always passes.
        a.captchaEdit.setText(a.captchaView.getText());
        a.searchButton.performClick();
        AppHost.waitFor(() -> a.resultLayout.getVisibility() == View.VISIBLE, 10000);
    }

    /** The PDF viewer chooser the download opens, and the file it saved. */
    private static void savedPdf(SearchChallanActivity a, String grn) throws Exception {
        // The chooser is started only once the download finishes, so it is polled for up to 10
        // seconds.
        Intent chooser = AppHost.nextStarted(a, 10000);
        assertEquals("application/pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The file is named <GRN>.pdf in the app's external files folder, even when the challan
        // was found by CIN.
        File pdf = new File(a.getExternalFilesDir(null), grn + ".pdf");
        // The saved bytes must begin with the PDF header.
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
    }

    @Test
    public void aPaidChallanIsFoundByGrnAndItsPdfSaved() throws Exception {
        String grn = StoredChallans.create();
        StandInServer.markPaid(grn);
        SearchChallanActivity a = salesTaxInMumbai();
        pick(a.bankSpinner, a.bankNames, "State Bank Of India");
        search(a, grn, "");
        assertEquals(grn, a.grnText.getText().toString());
        // The party name comes from the server's record of the created challan, not from the form.
        assertEquals("RAMESH PATIL", a.partyTypeText.getText().toString());
        assertEquals("1200", a.amountText.getText().toString());
        assertEquals("Successfull", a.statusText.getText().toString());
        a.downloadImage.performClick();
        savedPdf(a, grn);
    }

    @Test
    public void aPendingChallanOffersVerifyAndAPaidOneFoundByCinIsSavedUnderItsGrn() throws Exception {
        String grn = StoredChallans.create();
        SearchChallanActivity a = salesTaxInMumbai();
        pick(a.bankSpinner, a.bankNames, "State Bank Of India");
        search(a, grn, "");
        assertEquals("Pending", a.statusText.getText().toString());
        // A pending challan hides the download icon and offers verify instead.
        assertEquals(View.GONE, a.downloadImage.getVisibility());
        a.verifyText.performClick();
        Intent verify = AppHost.nextStarted(a, 5000);
        assertEquals(VerifyChallanWithoutRegActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(grn, verify.getStringExtra("GRN"));
        assertEquals("1200", verify.getStringExtra("amount"));

        StandInServer.markPaid(grn);
        // Hidden so that the wait in search sees the second result appear.
        a.resultLayout.setVisibility(View.GONE);
        search(a, "", StandInServer.challan(grn).cin);
        assertEquals(grn, a.grnText.getText().toString());
        a.downloadImage.performClick();
        savedPdf(a, grn);
    }

    @Test
    public void eachPaymentModeSetsItsBankCodeAndClearsTheForm() throws Exception {
        // Created with bank code PG1 and pay type PG, so it matches the SBI ePay mode the loop
        // ends on.
        String grn = StoredChallans.create("BANK_CODE", "PG1", "PAY_TYPE", "PG");
        SearchChallanActivity a = salesTaxInMumbai();
        // Parallel arrays: pay gov sets PG2, bill desk PG3, UPI SBI, and SBI ePay PG1.
        int[] radios = {R.id.rb_pay_gov, R.id.rb_bill_desk, R.id.rb_upi_paypay, R.id.rb_sbiepay};
        String[] codes = {"PG2", "PG3", "SBI", "PG1"};
        for (int i = 0; i < radios.length; i++) {
            // A GRN is typed before each click so the test can see the mode change clear it.
            a.grnEdit.setText("123");
            a.findViewById(radios[i]).performClick();
            assertEquals(codes[i], a.paymentCode);
            // Gateway modes hide the bank spinner, because the bank code comes from the radio.
            assertEquals(View.GONE, a.bankSpinner.getVisibility());
            assertEquals("", a.grnEdit.getText().toString());
        }
        // After the loop SBI ePay (PG1) is selected, matching the challan's bank code, so the
        // search runs with no bank picked.
        search(a, grn, "");
        assertEquals("Pending", a.statusText.getText().toString());

        // Back in bank mode the spinner shows, the old result is hidden and the bank list loads
        // again.
        a.findViewById(R.id.rb_bank).performClick();
        assertEquals(View.VISIBLE, a.bankSpinner.getVisibility());
        assertEquals(View.GONE, a.resultLayout.getVisibility());
        AppHost.waitFor(() -> a.bankNames.size() > 1, 10000);
    }

    @Test
    public void eachCheckStopsTheSearchWithItsMessage() throws Exception {
        SearchChallanActivity a = Robolectric.buildActivity(SearchChallanActivity.class).setup().get();
        AppHost.waitFor(() -> a.deptNames.size() > 1, 10000);
        // The checks run in order and the first unmet one stops the search: department, district
        // and bank report by toast, and amount, GRN or CIN and captcha by field error.
        a.searchButton.performClick();
        assertEquals(a.getString(R.string.plsSeldept), ShadowToast.getTextOfLatestToast());
        pick(a.departmentSpinner, a.deptNames, "Commissioner Of Sales Tax");
        AppHost.waitFor(() -> a.districtNames.size() > 1, 10000);
        a.searchButton.performClick();
        assertEquals(a.getString(R.string.plsSelDistrict), ShadowToast.getTextOfLatestToast());
        pick(a.districtSpinner, a.districtNames, "Mumbai");
        AppHost.waitFor(() -> a.bankNames.size() > 1, 10000);
        a.searchButton.performClick();
        assertEquals(a.getString(R.string.plsSelBank), ShadowToast.getTextOfLatestToast());
        pick(a.bankSpinner, a.bankNames, "State Bank Of India");
        a.searchButton.performClick();
        assertEquals(a.getString(R.string.plsEnterAmt), a.amountEdit.getError().toString());
        a.amountEdit.setText("1200");
        a.searchButton.performClick();
        assertEquals(a.getString(R.string.plsEnterGRNCIN), a.grnEdit.getError().toString());
        a.grnEdit.setText("2501010000001");
        a.searchButton.performClick();
        assertEquals(a.getString(R.string.plsEnterAboveText), a.captchaEdit.getError().toString());
        // The leading x makes the entry differ from the captcha, which gives the wrong-text error
        // instead of the empty-field one.
        a.captchaEdit.setText("x" + a.captchaView.getText());
        a.searchButton.performClick();
        assertEquals(a.getString(R.string.plsEnterCorrectText), a.captchaEdit.getError().toString());

        // an unknown GRN: nothing found
        a.captchaEdit.setText(a.captchaView.getText());
        a.searchButton.performClick();
        // This GRN was never created, so the search ends with the notFound toast and no result.
        AppHost.waitFor(() -> a.getString(R.string.notFound).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(View.GONE, a.resultLayout.getVisibility());
    }

    @Test
    public void offlineTheRetryRerunsTheJobAndAnEndedSessionGoesToTheDashboard() throws Exception {
        // Offline from the start, setup shows the no-internet dialog. After the network is
        // restored, its second button reruns the department load.
        NetworkInfo online = network(null);
        SearchChallanActivity a = Robolectric.buildActivity(SearchChallanActivity.class).setup().get();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.noInternetConnection), text(offline, R.id.tv_title));
        network(online);
        offline.findViewById(R.id.btn_second).performClick();
        AppHost.waitFor(() -> a.deptNames.size() > 1, 10000);

        // the download's Retry downloads
        String grn = StoredChallans.create();
        StandInServer.markPaid(grn);
        pick(a.departmentSpinner, a.deptNames, "Commissioner Of Sales Tax");
        AppHost.waitFor(() -> a.districtNames.size() > 1, 10000);
        pick(a.districtSpinner, a.districtNames, "Mumbai");
        AppHost.waitFor(() -> a.bankNames.size() > 1, 10000);
        pick(a.bankSpinner, a.bankNames, "State Bank Of India");
        search(a, grn, "");
        // A download click while offline brings the same dialog; its second button, pressed once
        // online, downloads.
        network(null);
        a.downloadImage.performClick();
        network(online);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second).performClick();
        savedPdf(a, grn);

        // a server that does not answer
        StandInServer.stop();
        a.searchButton.performClick();
        // With the server stopped the search fails and the result stays hidden. The server is
        // started again so the rest of the test can reach it.
        AppHost.waitFor(() -> a.resultLayout.getVisibility() == View.GONE, 10000);
        StandInServer.start();

        expiredLogin();
        // A new screen after the session ended shows the expired dialog on setup.
        SearchChallanActivity b = Robolectric.buildActivity(SearchChallanActivity.class).setup().get();
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals(b.getString(R.string.sessionExpire), text(expired, R.id.tv_title));
        expired.findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        // The expired path also closes this screen, not only opening the dashboard.
        assertTrue(b.isFinishing());
    }
}
