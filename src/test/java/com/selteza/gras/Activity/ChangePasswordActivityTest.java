/*
 * Tests ChangePasswordActivity for the logged-in user "ravi": a successful change, field-by-field
 * validation, offline retry and an expired session. setUp registers the user on StandInServer and
 * marks the session as logged in before any activity is built, and the screen then shows that user
 * name. The change helper fills the three password fields and returns the dialog that follows the
 * click. Tests read the stored password key from the server to confirm whether a change was
 * actually sent.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    /**
     * Each test builds this itself rather than setUp, because the expired-session test must build
     * it after changing the session.
     */
    private ChangePasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
        StandInServer.addUser("ravi", "Ravi@1234", "9822012345");
        AccountSession.loggedIn("ravi", "Ravi@1234", false);
    }

    /**
     * Fills the current, new and confirm fields in that order, clicks btn_change and returns the
     * dialog AccountSession.reply captures.
     */
    private Dialog change(String current, String password, String confirm) throws Exception {
        AccountSession.enter(screen, R.id.edt_current_password, current);
        AccountSession.enter(screen, R.id.edt_new_password, password);
        AccountSession.enter(screen, R.id.edt_confirm_password, confirm);
        return AccountSession.reply(() -> screen.findViewById(R.id.btn_change).performClick());
    }

    @Test
    public void theNewPasswordLogsInAndTheOldNoLonger() throws Exception {
        screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals("ravi", screen.usernameField.getText().toString());
        Dialog done = change("Ravi@1234", "Ravi@5678", "Ravi@5678");
        assertEquals("Password changed successfully. Please login again", AccountSession.text(done, R.id.tv_msg));
        // A successful change clears the stored UserName at once. No activity starts until the
        // dialog's first button is pressed.
        assertNull(AccountSession.pref("UserName"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        done.findViewById(R.id.btn_first).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The dashboard intent carries FLAG_ACTIVITY_CLEAR_TASK, so the task's back stack is
        // cleared when it opens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The old password now fails with incorrectUsernamePassword while the new one reaches
        // HomePageActivity. This shows the change took effect on the server.
        AccountSession.login("ravi", "Ravi@1234", false);
        AccountSession.dialog(screen.getString(R.string.incorrectUsernamePassword));
        assertEquals(HomePageActivity.class.getName(), AccountSession.opened(AccountSession.login("ravi", "Ravi@5678", false)));
    }

    @Test
    public void eachCheckShowsItsMessageAndAMismatchIsNotSent() throws Exception {
        screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each step is {field, bad value, expected error, follow-up value}. The test enters the
        // bad value, clicks change, compares the field's error, then enters the follow-up value so
        // the next check is reached. For example, "rav" gets past the empty check but fails
        // userNameMinFour. The confirm step resets that field to empty.
        Object[][] steps = {{R.id.edt_username, "", R.string.plsEnterUsername, "rav"}, {R.id.edt_username, "rav", R.string.userNameMinFour, "ravi"},
                {R.id.edt_current_password, "ravi1234", R.string.passShouldBe, "Ravi@1234"},
                {R.id.edt_new_password, "Sh@rt1", R.string.passShouldBe, "Ravi@5678"}, {R.id.edt_confirm_password, "Ravi5678", R.string.confirmPassShould, ""}};
        for (Object[] step : steps) {
            AccountSession.enter(screen, (int) step[0], (String) step[1]);
            screen.findViewById(R.id.btn_change).performClick();
            assertEquals(screen.getString((int) step[2]), String.valueOf(((EditText) screen.findViewById((int) step[0])).getError()));
            AccountSession.enter(screen, (int) step[0], (String) step[3]);
        }
        // "Ravi@9999" is well formed but differs from the new "Ravi@5678", so it still gets
        // confirmPassShould. progressDialog staying null and the unchanged server key show that no
        // request was sent.
        AccountSession.enter(screen, R.id.edt_confirm_password, "Ravi@9999");
        screen.findViewById(R.id.btn_change).performClick();
        assertEquals(screen.getString(R.string.confirmPassShould), String.valueOf(((EditText) screen.findViewById(R.id.edt_confirm_password)).getError()));
        assertNull(screen.progressDialog);
        assertEquals(StandInServer.passwordKey("ravi", "Ravi@1234"), StandInServer.user("ravi").key);
    }

    @Test
    public void offlineRetrySubmitsAndAnExpiredSessionGoesToTheDashboard() throws Exception {
        screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Offline, the change click yields the noInternetConnection dialog. Its second button
        // retries after connectivity returns and completes the change.
        AccountSession.online(false);
        Dialog offline = change("Ravi@1234", "Ravi@5678", "Ravi@5678");
        assertEquals(screen.getString(R.string.noInternetConnection), AccountSession.text(offline, R.id.tv_title));
        AccountSession.online(true);
        Dialog done = AccountSession.reply(() -> offline.findViewById(R.id.btn_second).performClick());
        assertEquals("Password changed successfully. Please login again", AccountSession.text(done, R.id.tv_msg));

        // Logs in again with the new password so the session is valid before it is expired.
        // Building a new activity then shows sessionExpire immediately and clears the stored
        // UserName.
        AccountSession.loggedIn("ravi", "Ravi@5678", false);
        AccountSession.expired();
        Dialog expired = AccountSession.reply(() -> screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get());
        assertEquals(screen.getString(R.string.sessionExpire), AccountSession.text(expired, R.id.tv_title));
        assertNull(AccountSession.pref("UserName"));
        expired.findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
