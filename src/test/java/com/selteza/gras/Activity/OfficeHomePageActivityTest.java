/*
 * Checks OfficeHomePageActivity after an office login from the dashboard: the drawer header, the
 * cards, the drawer items, the share action, the permission snackbar, and the exit and logout
 * dialogs. setUp registers a user mapped to an office, logs in through AccountSession.login and
 * builds the office screen from the intent the dashboard started, so every test begins on that
 * screen. next() takes the next started activity off Robolectric's queue, so each click is checked
 * against its own intent.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class OfficeHomePageActivityTest {

    OfficeHomePageActivity office;

    /** Logs in through the dashboard's office login and opens the office home page it starts. */
    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
        StandInServer.addUser("anil", "Secret@123", "9876543210");
        StandInServer.mapOffice("anil", "1101");
        DashboardActivity dashboard = AccountSession.login("anil", "Secret@123", true);
        // The office screen is built from the intent the dashboard's login started, not from a
        // bare intent.
        office = Robolectric.buildActivity(OfficeHomePageActivity.class, AppHost.nextStarted(dashboard, AccountSession.WAIT)).setup().get();
    }

    String next() {
        return shadowOf(office).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theHeaderCardsAndDrawer() throws Exception {
        NavigationView nav = office.findViewById(R.id.nav_view);
        // The drawer header shows the user name after "User : " and a line starting with the last
        // login.
        assertEquals("User : anil", ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_drawer_name)).getText().toString());
        assertTrue(((TextView) nav.getHeaderView(0).findViewById(R.id.tv_drawer_details)).getText().toString().startsWith("Last Login : "));
        office.findViewById(R.id.cv_verify_challan).performClick();
        assertEquals(OFCVerifyChallanActivity.class.getName(), next());
        office.findViewById(R.id.cv_deface_challan).performClick();
        assertEquals(DefaceChallanActivity.class.getName(), next());
        office.findViewById(R.id.cv_settings).performClick();
        // The settings card only shows a "Pending" toast and starts no screen.
        assertEquals("Pending", ShadowToast.getTextOfLatestToast());
        office.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_my_profile));
        assertEquals(MyProfileActivity.class.getName(), next());
        office.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_changepass));
        assertEquals(ChangePasswordActivity.class.getName(), next());
        office.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share_app));
        // Sharing starts a chooser; the wrapped intent's text must carry the app's store id.
        Intent share = shadowOf(office).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.selteza.gras"));
        int granted = PackageManager.PERMISSION_GRANTED;
        // The permission names are left null; only request code 200 and three granted results are
        // passed, and the screen answers with a snackbar.
        office.onRequestPermissionsResult(200, new String[3], new int[]{granted, granted, granted});
        // The snackbar is added asynchronously, so the test waits for its text view to exist.
        AppHost.waitFor(() -> office.findViewById(R.id.snackbar_text) != null, AccountSession.WAIT);
        assertEquals(office.getString(R.string.permissionAcceptedNowYouCan), ((TextView) office.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void logoutAndExit() throws Exception {
        // Back shows the exit dialog, and its first button closes it without finishing the screen.
        office.onBackPressed();
        assertEquals(office.getString(R.string.exit), AccountSession.dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_first).performClick();
        assertFalse(office.isFinishing());
        office.findViewById(R.id.btn_logout).performClick();
        assertEquals(office.getString(R.string.logoutQue), AccountSession.dialogTitle());
        // The logout dialog's second button empties the spLoginInfo preferences and finishes the
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second).performClick();
        assertTrue(office.getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(office.isFinishing());
    }
}
