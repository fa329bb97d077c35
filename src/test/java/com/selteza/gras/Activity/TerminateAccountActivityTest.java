/*
 * Checks account termination for "sunil", who is registered on StandInServer and already logged
 * in. setUp opens the screen with the extras it reads, and each test then ticks or leaves the
 * terms box and presses terminate. The first test follows a successful termination to the server
 * flag, the cleared stored user name, and a later login refused with the terminated-account
 * dialog. The second test runs the unticked, offline-cancel, server-down and offline-retry paths
 * in one sequence, so each step depends on the state the previous step left.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class TerminateAccountActivityTest {
    private TerminateAccountActivity screen;

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
        StandInServer.addUser("sunil", "Sunil@123", "9960012345");
        AccountSession.loggedIn("sunil", "Sunil@123", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TerminateAccountActivity.class)
                .putExtra("user_id", "sunil").putExtra("action_code", "terminate_account").putExtra("source", "mobileapp");
        // setup() takes the activity through create, start and resume, so the checkbox and the
        // terminate button are live before any test touches them.
        screen = Robolectric.buildActivity(TerminateAccountActivity.class, intent).setup().get();
    }

    @Test
    public void aTickedTerminationEndsTheAccountAndItsLogin() throws Exception {
        screen.termsCheckBox.setChecked(true);
        screen.findViewById(R.id.terminate).performClick();
        // The request finishes off the test thread. Polling isFinishing for up to WAIT holds the
        // checks until the screen has closed.
        AppHost.waitFor(() -> screen.isFinishing(), AccountSession.WAIT);
        assertTrue(StandInServer.user("sunil").terminated);
        // After termination the UserName preference is gone.
        assertNull(AccountSession.pref("UserName"));
        AccountSession.login("sunil", "Sunil@123", false);
        // A login with the unchanged password now brings up the terminated-account dialog rather
        // than a session.
        AccountSession.dialog(screen.getString(R.string.terminated_account));
    }

    @Test
    public void untickedNothingIsSentOfflineRetryAndCancelAndAServerError() throws Exception {
        screen.findViewById(R.id.terminate).performClick();
        // With the box unticked the screen only shows a toast, and the server flag stays false.
        assertEquals("Please read the terms and check the checkbox before proceeding", ShadowToast.getTextOfLatestToast());
        assertFalse(StandInServer.user("sunil").terminated);

        screen.termsCheckBox.setChecked(true);
        AccountSession.online(false);
        Dialog offline = AccountSession.reply(() -> screen.findViewById(R.id.terminate).performClick());
        assertEquals(screen.getString(R.string.noInternetConnection), AccountSession.text(offline, R.id.tv_title));
        // The first button dismisses the offline dialog and leaves the screen open: this is the
        // cancel path.
        offline.findViewById(R.id.btn_first).performClick();
        assertFalse(offline.isShowing());
        assertFalse(screen.isFinishing());

        // The server is stopped while the network is reported up, so the request itself fails. The
        // screen toasts the error's class name, which lies in Volley's package; only that prefix
        // is checked.
        StandInServer.stop();
        AccountSession.online(true);
        // The toast count taken before the click makes the wait end on a new toast, not on one
        // shown earlier.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.terminate).performClick();
        AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts, AccountSession.WAIT);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("com.android.volley."));
        // A failed request leaves the stored login untouched.
        assertEquals("sunil", AccountSession.pref("UserName"));

        StandInServer.start();
        AccountSession.online(false);
        Dialog again = AccountSession.reply(() -> screen.findViewById(R.id.terminate).performClick());
        // The network comes back after the offline dialog is up but before its second button is
        // pressed, so the retry reaches the restarted server and completes the termination.
        AccountSession.online(true);
        again.findViewById(R.id.btn_second).performClick();
        AppHost.waitFor(() -> screen.isFinishing(), AccountSession.WAIT);
        assertTrue(StandInServer.user("sunil").terminated);
    }
}
