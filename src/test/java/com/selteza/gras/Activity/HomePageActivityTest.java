/*
 * Checks the home page a logged-in user lands on: the drawer header, where each card and drawer
 * item leads, the logout and exit confirmations, and what happens once the stored session time has
 * passed. setUp boots AppHost with its server, registers a user, logs in through the dashboard and
 * builds the home page from the intent the dashboard started, so every test begins from a real
 * login with the spLoginInfo preferences filled in. The helpers next and select read the shadow's
 * queue of started activities, and each read takes one entry off it, so each click is paired with
 * exactly one read. Dialog checks use ShadowDialog.getLatestDialog, so only the dialog opened last
 * is examined.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import server.StandInServer;
import start.AppHost;

/**
 * RobolectricTestRunner runs the activities on the JVM with shadowed Android classes, which is
 * what lets shadowOf read started intents and shown dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    /**
     * Built afresh in setUp for every test, from the intent the dashboard started after login.
     */
    HomePageActivity home;

    /** Logs in through the dashboard and opens the home page it starts. */
    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
        StandInServer.addUser("anil", "Secret@123", "9876543210");
        DashboardActivity dashboard = AccountSession.login("anil", "Secret@123", false);
        // The home page is built from the intent the dashboard itself queued after login, so
        // whatever extras the dashboard sets reach it as in the running app.
        home = Robolectric.buildActivity(HomePageActivity.class, AppHost.nextStarted(dashboard, AccountSession.WAIT)).setup().get();
    }

    /**
     * Returns the class name of the activity the home page queued next; if nothing was started,
     * getNextStartedActivity gives null and the test fails here with a NullPointerException.
     */
    String next() {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Drives the drawer by calling onNavigationItemSelected with the menu item directly, without
     * opening the drawer, then returns the intent that item queued.
     */
    Intent select(int item) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(item));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theHeaderAndEachCard() {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The header shows "User : " plus the login name.
        assertEquals("User : anil", ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_drawer_name)).getText().toString());
        String last = ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_drawer_details)).getText().toString();
        // The pattern needs day/month/four-digit year, then two spaces, then
        // hours:minutes:seconds, each field zero-padded.
        assertTrue(last, last.matches("Last Login : \\d\\d/\\d\\d/\\d{4}  \\d\\d:\\d\\d:\\d\\d"));
        // Each click is followed by next(), which pops its intent, so a card that starts nothing
        // would make the following check read the wrong entry or fail.
        home.findViewById(R.id.cv_last).performClick();
        assertEquals(TransactionsActivity.class.getName(), next());
        home.findViewById(R.id.cv_repeat).performClick();
        assertEquals(RepeatPaymentActivity.class.getName(), next());
        home.findViewById(R.id.cv_history).performClick();
        assertEquals(ChallanHistoryActivity.class.getName(), next());
        home.findViewById(R.id.cv_my_profile).performClick();
        assertEquals(MyProfileActivity.class.getName(), next());
        home.findViewById(R.id.cv_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), next());
        // Only the new-payment card's extras are checked: the user name, the registered flag as
        // the string "true", and "HomePage" as where it came from.
        home.findViewById(R.id.cv_newPay).performClick();
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(PayDetailsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("anil", pay.getStringExtra("userName"));
        assertEquals("true", pay.getStringExtra("isRegisteredUser"));
        assertEquals("HomePage", pay.getStringExtra("from"));
    }

    @Test
    public void eachDrawerItem() throws Exception {
        assertEquals(MyProfileActivity.class.getName(), select(R.id.nav_my_profile).getComponent().getClassName());
        assertEquals(ChangePasswordActivity.class.getName(), select(R.id.nav_changepass).getComponent().getClassName());
        // The share item starts a chooser; the real share intent sits inside it under
        // EXTRA_INTENT, and its text must carry the app's store id.
        Intent share = select(R.id.nav_share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.selteza.gras"));
        // The privacy item starts a view intent whose data string is the policy page address.
        assertEquals("https://portal.example/echallan/grasprivacypolicy.php", select(R.id.nav_privacy_policy).getDataString());
        Intent terminate = select(R.id.nav_terminate_account);
        assertEquals(TerminateAccountActivity.class.getName(), terminate.getComponent().getClassName());
        assertEquals("anil", terminate.getStringExtra("user_id"));
        assertEquals("mobileapp", terminate.getStringExtra("source"));
        // Logout from the drawer is checked by the dialog it shows, not by an intent; the title
        // must be the logoutQue string.
        select(R.id.nav_logout);
        assertEquals(home.getString(R.string.logoutQue), AccountSession.dialogTitle());
    }

    @Test
    public void logoutAsksThenClearsTheLogin() {
        // In the confirm dialog btn_first declines (dialog closes, page stays open) and btn_second
        // confirms, which empties spLoginInfo and finishes the page.
        home.findViewById(R.id.btn_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.doYouWantLogout), ((TextView) confirm.findViewById(R.id.tv_msg)).getText());
        confirm.findViewById(R.id.btn_first).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(home.isFinishing());
        home.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second).performClick();
        assertTrue(home.getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAsksBeforeExit() {
        // Back uses the same two-button pattern: btn_first keeps the page, btn_second finishes it.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.doYouWantExit), ((TextView) exit.findViewById(R.id.tv_msg)).getText());
        exit.findViewById(R.id.btn_first).performClick();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void anExpiredSessionReturnsToTheDashboard() throws Exception {
        SharedPreferences sp = home.getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE);
        // An expiry one minute in the past, so the new page must treat the session as over as soon
        // as it is created.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -1);
        // The format leaves month and hour unpadded ("M", "H"), so the written value only matches
        // if the page parses it with the same pattern; commit writes it synchronously before the
        // new page is built.
        sp.edit().putString("SessionExpTime", new SimpleDateFormat("dd/M/yyyy H:mm").format(past.getTime())).commit();
        // A second instance built without an intent; the expiry check runs during setup, so the
        // dialog exists as soon as setup returns.
        HomePageActivity again = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertEquals(again.getString(R.string.sessionExpire), AccountSession.dialogTitle());
        // The preferences are already cleared before the user answers the dialog.
        assertTrue(sp.getAll().isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_first).performClick();
        Intent dashboard = shadowOf(again).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // Masking the flags checks that CLEAR_TASK is set whatever other flags come with it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, dashboard.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(again.isFinishing());
    }
}
