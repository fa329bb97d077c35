/*
 * Drives IGRSearchChallanActivity under Robolectric: a challan is created with StoredChallans, the
 * screen's department, district and bank spinners are filled, and a search by GRN or by CIN fills
 * the result panel. The search helper hides the result layout before each click and then waits for
 * it to reappear, so a second search on the same screen waits for its own reply. The first test
 * follows a challan from Pending to paid, through the verify link, to a PDF download that first
 * asks for storage permission. The second covers the missing-department toast, an offline retry
 * and an expired session.
 */
package com.selteza.gras.Activity;

import static com.selteza.gras.Activity.SearchChallanActivityTest.expiredLogin;
import static com.selteza.gras.Activity.SearchChallanActivityTest.network;
import static com.selteza.gras.Activity.SearchChallanActivityTest.pick;
import static com.selteza.gras.Activity.SearchChallanActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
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

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class IGRSearchChallanActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from whatever AppHost.startWithServer sets
        // up.
        AppHost.startWithServer();
    }

    /** An IGR stamp-duty challan paid in Mumbai, as IGRDraftChallanActivity asks for it. */
    private static String igrChallan() throws Exception {
        // The arguments alternate key and value; the returned string is used as the challan's GRN
        // for the rest of each test.
        return StoredChallans.create("DEPT_CODE", "IGR", "PAYMENT_TYPE", "8", "OFFICE_CODE", "IGR001", "MAJOR_HEAD", "0030",
                "HOA1", "0030045501-01");
    }

    /** The screen with the IGR department picked and its districts loaded. */
    private static IGRSearchChallanActivity withDistricts() throws Exception {
        // setup() takes the activity through create, start and resume, so its spinners and name
        // lists exist before a department is picked.
        IGRSearchChallanActivity a = Robolectric.buildActivity(IGRSearchChallanActivity.class).setup().get();
        pick(a.departmentSpinner, a.departmentNames, "Inspector General Of Registration");
        // Districts arrive asynchronously after the department pick, so the test waits up to 10
        // seconds for the list to grow past one entry.
        AppHost.waitFor(() -> a.districtNames.size() > 1, 10000);
        return a;
    }

    private static void search(IGRSearchChallanActivity a, String grn, String cin) throws Exception {
        // A bank list still at one entry means district and bank were never picked on this screen;
        // a later search on the same activity skips this cascade and keeps the earlier picks.
        if (a.bankNames.size() == 1) {
            pick(a.districtSpinner, a.districtNames, "Mumbai");
            AppHost.waitFor(() -> a.bankNames.size() > 1, 10000);
            pick(a.bankSpinner, a.bankNames, "State Bank Of India");
        }
        // Hiding the panel first lets the wait below detect this search's reply. Without it, a
        // panel left visible by an earlier search would end the wait at once.
        a.resultLayout.setVisibility(View.GONE);
        a.amountInput.setText("1200");
        a.grnInput.setText(grn);
        a.cinInput.setText(cin);
        // The captcha is answered by copying the label the screen itself shows.
        a.captchaInput.setText(a.captchaLabel.getText());
        a.searchButton.performClick();
        AppHost.waitFor(() -> a.resultLayout.getVisibility() == View.VISIBLE, 10000);
    }

    /** The viewer chooser the download opens on <external storage>/GRAS/<GRN>.pdf. */
    static void savedPdf(Activity a, String grn) throws Exception {
        // The download starts a chooser, so the viewing intent is read from the chooser's
        // EXTRA_INTENT, and its data must be the file URI of the saved PDF.
        Intent view = AppHost.nextStarted(a, 10000).getParcelableExtra(Intent.EXTRA_INTENT);
        File pdf = new File(Environment.getExternalStorageDirectory(), "GRAS/" + grn + ".pdf");
        assertEquals(Uri.fromFile(pdf), view.getData());
        // Checking that the saved bytes begin with the PDF header shows a PDF body was written,
        // not only that the file exists.
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
    }

    @Test
    public void aChallanIsFoundVerifiedAndAfterPaymentDownloaded() throws Exception {
        String grn = igrChallan();
        IGRSearchChallanActivity a = withDistricts();
        // An empty CIN makes this first search go by GRN alone.
        search(a, grn, "");
        assertEquals(grn, a.grnLabel.getText().toString());
        assertEquals("Pending", a.statusLabel.getText().toString());
        // The verify link passes the GRN and the entered amount of 1200 as extras to
        // VerifyChallanWithoutRegActivity.
        a.verifyText.performClick();
        Intent verify = AppHost.nextStarted(a, 5000);
        assertEquals(VerifyChallanWithoutRegActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(grn, verify.getStringExtra("GRN"));
        assertEquals("1200", verify.getStringExtra("amount"));

        // paid, found by its CIN; the download asks for storage first
        StandInServer.markPaid(grn);
        // This second search reuses the district and bank picks and finds the now-paid challan by
        // its CIN, with the GRN left empty.
        search(a, "", StandInServer.challan(grn).cin);
        assertEquals("Successfull", a.statusLabel.getText().toString());
        a.downloadImage.performClick();
        // The click only asks for storage permission; the test checks request code 200 and that
        // WRITE_EXTERNAL_STORAGE is among the names asked for.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(200, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Clearing the started-activity queue drops anything started before the grant, so savedPdf
        // reads the chooser that the download opens afterwards.
        shadowOf(a).clearNextStartedActivities();
        // The grant is recorded on the application, and the callback is then called directly with
        // one PERMISSION_GRANTED per requested name, as the system would deliver it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        a.onRequestPermissionsResult(200, asked.requestedPermissions, granted);
        savedPdf(a, grn);
    }

    @Test
    public void withoutDepartmentNoSearchTheOfflineRetryDownloadsAndAnEndedSessionGoesToTheDashboard() throws Exception {
        IGRSearchChallanActivity a = Robolectric.buildActivity(IGRSearchChallanActivity.class).setup().get();
        // With no department chosen, the search click only shows the plsSeldept toast.
        a.searchButton.performClick();
        assertEquals(a.getString(R.string.plsSeldept), ShadowToast.getTextOfLatestToast());
        pick(a.departmentSpinner, a.departmentNames, "Inspector General Of Registration");
        AppHost.waitFor(() -> a.districtNames.size() > 1, 10000);

        String grn = igrChallan();
        StandInServer.markPaid(grn);
        search(a, grn, "");
        // Permission is granted beforehand, so the download click goes straight to the network
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The NetworkInfo returned here is kept and later passed back to network() to restore the
        // connection for the retry.
        NetworkInfo online = network(null);
        a.downloadImage.performClick();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.noInternetConnection), text(offline, R.id.tv_title));
        network(online);
        // The offline dialog's second button retries the download once the connection is back, and
        // that retry saves the PDF.
        offline.findViewById(R.id.btn_second).performClick();
        savedPdf(a, grn);

        // expiredLogin runs before a fresh screen is built, so the new screen meets the ended
        // session at start-up and offers the dashboard on its first button.
        expiredLogin();
        IGRSearchChallanActivity b = Robolectric.buildActivity(IGRSearchChallanActivity.class).setup().get();
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals(b.getString(R.string.sessionExpire), text(expired, R.id.tv_title));
        expired.findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }
}
