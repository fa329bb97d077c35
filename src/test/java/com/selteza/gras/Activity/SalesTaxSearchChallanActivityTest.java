/*
 * Tests the sales-tax challan search screen against the server started before each test. It reuses
 * helpers from the other search tests: pick for spinners, network to switch connectivity,
 * expiredLogin, text for dialog titles and savedPdf. Each test picks the department first so
 * locations load, and search then fills the form and waits for the result layout. Results are
 * checked through the result views, and the verify and download clicks through started Intents,
 * the permission request and the saved PDF.
 */
package com.selteza.gras.Activity;

import static com.selteza.gras.Activity.IGRSearchChallanActivityTest.savedPdf;
import static com.selteza.gras.Activity.SearchChallanActivityTest.expiredLogin;
import static com.selteza.gras.Activity.SearchChallanActivityTest.network;
import static com.selteza.gras.Activity.SearchChallanActivityTest.pick;
import static com.selteza.gras.Activity.SearchChallanActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.view.View;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SalesTaxSearchChallanActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
    }

    /** The screen with the sales-tax department picked and its locations loaded. */
    private static SalesTaxSearchChallanActivity withLocations() throws Exception {
        // pick matches labels by exact text, so the department label must match this screen's
        // list, case included.
        SalesTaxSearchChallanActivity a = Robolectric.buildActivity(SalesTaxSearchChallanActivity.class).setup().get();
        pick(a.departmentSpinner, a.departmentNames, "Commissioner of Sales Tax");
        // The location list holds one first row before loading, so more than one entry means the
        // server's list arrived; the wait gives up after 10 seconds.
        AppHost.waitFor(() -> a.locationNames.size() > 1, 10000);
        return a;
    }

    /**
     * Fills and submits the form. Only while the bank list still holds its single first row are
     * location and bank picked, so later searches keep the first picks.
     */
    private static void search(SalesTaxSearchChallanActivity a, String grn, String cin) throws Exception {
        if (a.bankNames.size() == 1) {
            pick(a.locationSpinner, a.locationNames, "Mumbai");
            AppHost.waitFor(() -> a.bankNames.size() > 1, 10000);
            pick(a.bankSpinner, a.bankNames, "State Bank Of India");
        }
        // Hiding the result first makes the wait below see the new result become visible, not the
        // previous one.
        a.resultLayout.setVisibility(View.GONE);
        a.amountInput.setText("1200");
        a.grnInput.setText(grn);
        a.cinInput.setText(cin);
        // Copies the shown captcha text, so the captcha check passes.
        a.captchaInput.setText(a.captchaView.getText());
        a.searchButton.performClick();
        AppHost.waitFor(() -> a.resultLayout.getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void aChallanIsFoundVerifiedAndAfterPaymentDownloaded() throws Exception {
        String grn = StoredChallans.create();
        SalesTaxSearchChallanActivity a = withLocations();
        // An empty CIN means the search is by GRN alone.
        search(a, grn, "");
        assertEquals(grn, a.grnView.getText().toString());
        // A newly created challan is not paid yet, so the status reads Pending.
        assertEquals("Pending", a.statusView.getText().toString());
        a.verifyView.performClick();
        // Polled for up to 5 seconds, because the verify screen is started only after the check
        // completes.
        Intent verify = AppHost.nextStarted(a, 5000);
        assertEquals(VerifyChallanWithoutRegActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(grn, verify.getStringExtra("GRN"));
        assertEquals("1200", verify.getStringExtra("amount"));

        // paid, found by its CIN; the download asks for storage first
        StandInServer.markPaid(grn);
        // Searched by CIN only, with the GRN empty; the result still shows the same challan as
        // paid.
        search(a, "", StandInServer.challan(grn).cin);
        assertEquals("Successfull", a.statusView.getText().toString());
        a.downloadView.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The download asks with request code 200, the code passed back to
        // onRequestPermissionsResult below.
        assertEquals(200, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Drops activities queued by the permission request, so savedPdf sees the chooser the
        // download starts.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // One GRANTED result per requested permission, so the array matches the request's length
        // whatever the count.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        a.onRequestPermissionsResult(200, asked.requestedPermissions, granted);
        savedPdf(a, grn);
    }

    @Test
    public void theLocationRowZeroIsNoLocationTheOfflineRetryDownloadsAndAnEndedSessionGoesToTheDashboard() throws Exception {
        SalesTaxSearchChallanActivity a = withLocations();
        // No location picked: row zero of the location list counts as no location, so the search
        // stops with a toast.
        a.searchButton.performClick();
        assertEquals(a.getString(R.string.plsSelLocation), ShadowToast.getTextOfLatestToast());

        String grn = StoredChallans.create();
        StandInServer.markPaid(grn);
        search(a, grn, "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Offline at the download click, so the no-internet dialog appears. Once back online, its
        // second button retries and the PDF is saved.
        NetworkInfo online = network(null);
        a.downloadView.performClick();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.noInternetConnection), text(offline, R.id.tv_title));
        network(online);
        offline.findViewById(R.id.btn_second).performClick();
        savedPdf(a, grn);

        // A fresh screen after the session ended shows the expired dialog; its first button opens
        // the dashboard.
        expiredLogin();
        SalesTaxSearchChallanActivity b = Robolectric.buildActivity(SalesTaxSearchChallanActivity.class).setup().get();
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals(b.getString(R.string.sessionExpire), text(expired, R.id.tv_title));
        expired.findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }
}
