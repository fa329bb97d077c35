/*
 * Drives the repeat-payment history screen through Robolectric against the server that
 * AppHost.startWithServer brings up before each test. Challans are seeded with
 * HistoryFixtures.challan, the screen is opened, and rows of its RecyclerView are clicked. The
 * tests then read the next started Intent from the shadow activity to check which screen opens and
 * with which extras. Printing is checked through the permission request, the
 * onRequestPermissionsResult callback and the PDF written under GRAS in external storage. The last
 * test covers the offline and expired-session dialogs.
 */
package com.selteza.gras.Activity;

import static com.selteza.gras.Activity.HistoryFixtures.cell;
import static com.selteza.gras.Activity.HistoryFixtures.challan;
import static com.selteza.gras.Activity.HistoryFixtures.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RepeatPaymentActivityTest {
    /**
     * Robolectric's Application, used to read string resources and, through its shadow, to grant
     * permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The exact permissions the print click is expected to request, in this order.
     * assertArrayEquals also compares order, so reordering this array fails the print test.
     */
    private static final String[] STORAGE_AND_LOCATION = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
    }

    @Test
    public void allTheUsersLastChallansListAndRepeatOpensTheFormWithTheRow() throws Exception {
        // Seeds ten challans whose amounts come from string concatenation: "10" + i gives "101"
        // through "1010", so i = 8 gives "108".
        for (int i = 1; i <= 10; i++) challan("asha", "TRN", "21", "3101", "TRN003", "0041000101-01", "10" + i, "E", "SBI");
        // Seeded after the ten, this challan is expected at row 0, so the list shows newest first.
        // Its returned GRN is the value the repeat extras must carry.
        String last = challan("asha", "MSTP", "1", "3101", "MSTP003", "0040000101-01", "2500", "PG", "PG1");
        RepeatPaymentActivity r = HistoryFixtures.open(RepeatPaymentActivity.class);
        assertEquals(app.getString(R.string.repeatPayment), r.getSupportActionBar().getTitle());
        // Ten plus one seeded challans, so every challan of the user is listed.
        assertEquals(11, r.adapter.getItemCount());
        // Pay mode PG with bank code PG1 is shown as the SBI ePay label followed by the bank code.
        assertEquals(app.getString(R.string.sbiEpayPayment) + " - PG1", cell(row(r.recyclerView, 0), R.id.tv_mod_pay));

        row(r.recyclerView, 0).findViewById(R.id.tv_repeat).performClick();
        Intent repeat = shadowOf(r).getNextStartedActivity();
        assertEquals(RepeatPayDetailsActivity.class.getName(), repeat.getComponent().getClassName());
        // Pairs of extra key and expected value. The department, district, office and payment-type
        // names are not passed to challan, so they come from the server's data for codes MSTP,
        // 3101 and 1.
        String[][] extras = {{"GRN", last}, {"amount", "2500"}, {"paymentType", "VALUE ADDED TAX"}, {"paymentTypeCode", "1"},
                {"bankCode", "PG1"}, {"deptCode", "MSTP"}, {"department", "COMMISSIONER OF SALES TAX"}, {"payMode", "PG"},
                {"district", "PUNE"}, {"districtCode", "3101"}, {"office", "SALES TAX OFFICE PUNE"}, {"isHaveTaluka", "N"},
                {"userName", "asha"}};
        // The key doubles as the assertion message, so a failure names the extra that differed.
        for (String[] e : extras) assertEquals(e[0], e[1], repeat.getStringExtra(e[0]));

        // The PG challan is at row 0 and the loop's challans follow newest first, so row 3 is i =
        // 8, with amount "108".
        row(r.recyclerView, 3).findViewById(R.id.tv_verify).performClick();
        Intent verify = shadowOf(r).getNextStartedActivity();
        assertEquals(VerifyChallanActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("108", verify.getStringExtra("amount"));
    }

    @Test
    public void printAsksForStorageFirstThenSavesThePdfUnderGrasAndFindsItAgain() throws Exception {
        String paid = challan("asha", "TRN", "21", "3101", "TRN003", "0041000101-01", "1500", "E", "SBI");
        StandInServer.markPaid(paid);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RepeatPaymentActivity r = HistoryFixtures.open(RepeatPaymentActivity.class);

        row(r.recyclerView, 0).findViewById(R.id.img_print).performClick();
        // With only location granted, the click must ask for all three permissions. The shadow
        // records the request and starts the system permission activity, and nothing else is
        // started after it.
        assertArrayEquals(STORAGE_AND_LOCATION, shadowOf(r).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(r).getNextStartedActivity().getAction());
        assertNull(shadowOf(r).getNextStartedActivity());

        shadowOf(app).grantPermissions(STORAGE_AND_LOCATION);
        int granted = PackageManager.PERMISSION_GRANTED;
        // Request code 200 matches the code the activity asked with. Three granted results let the
        // print go on to the download.
        r.onRequestPermissionsResult(200, STORAGE_AND_LOCATION, new int[] {granted, granted, granted});
        // The download finishes later, so the chooser is polled with AccountSession.WAIT as the
        // limit.
        Intent chooser = AppHost.nextStarted(r, AccountSession.WAIT);
        // The PDF is saved as GRAS/<GRN>.pdf at the external storage root.
        File saved = new File(Environment.getExternalStorageDirectory(), "GRAS/" + paid + ".pdf");
        assertTrue(saved.length() > 0);
        // The chooser wraps the view intent, whose data is a file Uri to the saved PDF.
        assertEquals(Uri.fromFile(saved), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        // found again: opened at once, no download
        row(r.recyclerView, 0).findViewById(R.id.tv_verify).performClick();
        assertEquals(Uri.fromFile(saved), ((Intent) shadowOf(r).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void aPdfSavedBeforeThisRunOpensAtOnce() throws Exception {
        String paid = challan("asha", "TRN", "21", "3101", "TRN003", "0041000101-01", "1500", "E", "SBI");
        StandInServer.markPaid(paid);
        // All three permissions are granted up front, so the click skips the permission request.
        shadowOf(app).grantPermissions(STORAGE_AND_LOCATION);
        File saved = new File(Environment.getExternalStorageDirectory(), "GRAS/" + paid + ".pdf");
        saved.getParentFile().mkdirs();
        // A one-byte file is enough: only its presence decides that it is opened without a
        // download.
        Files.write(saved.toPath(), new byte[] {'%'});
        // what Android sets for an app that targets API 24 or later
        StrictMode.enableDeathOnFileUriExposure();
        // The policy is switched off in finally so it cannot leak into later tests in the same
        // process, even when the assertion fails.
        try {
            RepeatPaymentActivity r = HistoryFixtures.open(RepeatPaymentActivity.class);
            row(r.recyclerView, 0).findViewById(R.id.img_print).performClick();
            assertEquals(Uri.fromFile(saved), ((Intent) shadowOf(r).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
    }

    @Test
    public void offlineCancelLeavesAndAnExpiredSessionGoesToTheDashboard() throws Exception {
        // There is no network before the screen opens, so setup shows the no-internet dialog, and
        // its first button finishes the activity.
        AccountSession.loggedIn("asha");
        AccountSession.online(false);
        RepeatPaymentActivity r = Robolectric.buildActivity(RepeatPaymentActivity.class).setup().get();
        Dialog offline = AccountSession.dialog(app.getString(R.string.noInternetConnection));
        offline.findViewById(R.id.btn_first).performClick();
        assertTrue(r.isFinishing());

        // With the session ended, a new screen shows the session-expired dialog; its first button
        // opens DashboardActivity and finishes.
        AccountSession.expired();
        r = Robolectric.buildActivity(RepeatPaymentActivity.class).setup().get();
        AccountSession.dialog(app.getString(R.string.sessionExpire)).findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), AccountSession.opened(r));
        assertTrue(r.isFinishing());
    }
}
