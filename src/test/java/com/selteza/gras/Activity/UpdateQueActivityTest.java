/*
 * Checks the security question update for the logged-in user "meera". fill sets a valid question,
 * answer and captcha. One test shows the new pair is stored by resetting the password with it on
 * the forgot-password screen. Another walks the local checks in order and then the server's
 * refusal of an unknown user. A third covers offline retry, offline cancel and an expired session.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class UpdateQueActivityTest {
    private UpdateQueActivity screen;

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
        StandInServer.addUser("meera", "Meera@123", "9850011111");
        AccountSession.loggedIn("meera", "Meera@123", false);
        screen = Robolectric.buildActivity(UpdateQueActivity.class).setup().get();
    }

    /**
     * The captcha field gets the text the screen shows, so a press gets past local validation.
     */
    private void fill() throws InterruptedException {
        AccountSession.enter(screen, R.id.spn_sec_que, "What is your first phone number ?");
        AccountSession.enter(screen, R.id.edt_ans, "020-24440000");
        AccountSession.enter(screen, R.id.edt_captcha, screen.tvCaptcha.getText().toString());
    }

    @Test
    public void theNewQuestionIsStoredAndForgotPasswordChecksIt() throws Exception {
        // The username field is prefilled with the logged-in user.
        assertEquals("meera", screen.etUsername.getText().toString());
        fill();
        Dialog done = AccountSession.reply(() -> screen.findViewById(R.id.btn_update).performClick());
        assertEquals(screen.getString(R.string.secQueUpdateSuccess), AccountSession.text(done, R.id.tv_msg));
        done.findViewById(R.id.btn_first).performClick();
        assertTrue(screen.isFinishing());

        // The forgot-password reset succeeds only if the server now holds this question and answer
        // for meera.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        AccountSession.enter(forgot, R.id.edt_username, "meera");
        AccountSession.enter(forgot, R.id.spn_sec_que, "What is your first phone number ?");
        AccountSession.enter(forgot, R.id.edt_ans, "020-24440000");
        AccountSession.enter(forgot, R.id.edt_captcha, forgot.captchaText.getText().toString());
        Dialog reset = AccountSession.reply(() -> forgot.findViewById(R.id.btn_reset).performClick());
        assertEquals("A new password has been sent to your registered mobile number", AccountSession.text(reset, R.id.tv_msg));
    }

    @Test
    public void eachCheckShowsItsMessageAndAnUnknownUserTheServers() throws Exception {
        // A single space counts as an empty username. Each later step fixes the field just
        // reported before pressing again.
        AccountSession.enter(screen, R.id.edt_username, " ");
        screen.findViewById(R.id.btn_update).performClick();
        assertEquals(screen.getString(R.string.plsEnterUsername), String.valueOf(screen.etUsername.getError()));
        // "nobody" passes every local check and is refused only by the server.
        AccountSession.enter(screen, R.id.edt_username, "nobody");
        screen.findViewById(R.id.btn_update).performClick();
        assertEquals(screen.getString(R.string.plsSelSeqQue), ShadowToast.getTextOfLatestToast());
        AccountSession.enter(screen, R.id.spn_sec_que, "Which is your favorite sports ?");
        screen.findViewById(R.id.btn_update).performClick();
        assertEquals(screen.getString(R.string.plsEnterAnswer), String.valueOf(screen.etAnswer.getError()));
        AccountSession.enter(screen, R.id.edt_ans, "Kabaddi");
        screen.findViewById(R.id.btn_update).performClick();
        assertEquals(screen.getString(R.string.plsEnterAboveText), String.valueOf(screen.etCaptcha.getError()));
        AccountSession.enter(screen, R.id.edt_captcha, "x");
        screen.findViewById(R.id.btn_update).performClick();
        assertEquals(screen.getString(R.string.plsEnterCorrectText), String.valueOf(screen.etCaptcha.getError()));

        AccountSession.enter(screen, R.id.edt_captcha, screen.tvCaptcha.getText().toString());
        Dialog refused = AccountSession.reply(() -> screen.findViewById(R.id.btn_update).performClick());
        assertEquals("User name does not exist\nPlease try again", AccountSession.text(refused, R.id.tv_msg));
        refused.findViewById(R.id.btn_first).performClick();
        assertFalse(screen.isFinishing());
        // meera's stored question is still empty, so the refused update changed nothing.
        assertEquals("", StandInServer.user("meera").question);
    }

    @Test
    public void offlineRetrySubmitsCancelLeavesAndAnExpiredSessionGoesToTheDashboard() throws Exception {
        fill();
        AccountSession.online(false);
        Dialog offline = AccountSession.reply(() -> screen.findViewById(R.id.btn_update).performClick());
        assertEquals(screen.getString(R.string.noInternetConnection), AccountSession.text(offline, R.id.tv_title));
        AccountSession.online(true);
        Dialog done = AccountSession.reply(() -> offline.findViewById(R.id.btn_second).performClick());
        assertEquals(screen.getString(R.string.secQueUpdateSuccess), AccountSession.text(done, R.id.tv_msg));
        AccountSession.online(false);
        // Offline, the update call itself raises the dialog, and its first button finishes the
        // screen: the cancel path.
        Dialog again = AccountSession.reply(() -> screen.updateSecurityQuestion());
        again.findViewById(R.id.btn_first).performClick();
        assertTrue(screen.isFinishing());

        AccountSession.expired();
        // With an expired session the dialog shows during setup, and UserName is cleared before
        // its button starts the dashboard.
        Dialog expired = AccountSession.reply(() -> screen = Robolectric.buildActivity(UpdateQueActivity.class).setup().get());
        assertEquals(screen.getString(R.string.sessionExpire), AccountSession.text(expired, R.id.tv_title));
        assertNull(AccountSession.pref("UserName"));
        expired.findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
