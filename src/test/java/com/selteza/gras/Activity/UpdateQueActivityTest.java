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
        Session.loggedIn("meera");
        screen = Robolectric.buildActivity(UpdateQueActivity.class).setup().get();
    }

    private void fill() throws InterruptedException {
        Session.enter(screen, R.id.spn_sec_que, "What is your first phone");
        Session.enter(screen, R.id.edt_ans, "020-24440000");
        Session.enter(screen, R.id.edt_captcha, screen.tvCaptcha.getText().toString());
    }

    @Test
    public void theNewQuestionIsStoredAndForgotPasswordChecksIt() throws Exception {
        assertEquals("meera", screen.etUsername.getText().toString());
        fill();
        Dialog done = Session.reply(() -> screen.findViewById(R.id.btn_update).performClick());
        assertEquals(screen.getString(R.string.secQueUpdateSuccess), Session.text(done, R.id.tv_msg));
        done.findViewById(R.id.btn_first).performClick();
        assertTrue(screen.isFinishing());

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        Session.enter(forgot, R.id.edt_username, "meera");
        Session.enter(forgot, R.id.spn_sec_que, "What is your first phone");
        Session.enter(forgot, R.id.edt_ans, "020-24440000");
        Session.enter(forgot, R.id.edt_captcha, forgot.captchaText.getText().toString());
        Dialog reset = Session.reply(() -> forgot.findViewById(R.id.btn_reset).performClick());
        assertEquals("A new password has been sent to your registered mobile number", Session.text(reset, R.id.tv_msg));
    }

    @Test
    public void eachCheckShowsItsMessageAndAnUnknownUserTheServers() throws Exception {
        Session.enter(screen, R.id.edt_username, " ");
        screen.findViewById(R.id.btn_update).performClick();
        assertEquals(screen.getString(R.string.plsEnterUsername), String.valueOf(screen.etUsername.getError()));
        Session.enter(screen, R.id.edt_username, "nobody");
        screen.findViewById(R.id.btn_update).performClick();
        assertEquals(screen.getString(R.string.plsSelSeqQue), ShadowToast.getTextOfLatestToast());
        Session.enter(screen, R.id.spn_sec_que, "Which is your favorite");
        screen.findViewById(R.id.btn_update).performClick();
        assertEquals(screen.getString(R.string.plsEnterAnswer), String.valueOf(screen.etAnswer.getError()));
        Session.enter(screen, R.id.edt_ans, "Kabaddi");
        screen.findViewById(R.id.btn_update).performClick();
        assertEquals(screen.getString(R.string.plsEnterAboveText), String.valueOf(screen.etCaptcha.getError()));
        Session.enter(screen, R.id.edt_captcha, "x");
        screen.findViewById(R.id.btn_update).performClick();
        assertEquals(screen.getString(R.string.plsEnterCorrectText), String.valueOf(screen.etCaptcha.getError()));

        Session.enter(screen, R.id.edt_captcha, screen.tvCaptcha.getText().toString());
        Dialog refused = Session.reply(() -> screen.findViewById(R.id.btn_update).performClick());
        assertEquals("User name does not exist\nPlease try again", Session.text(refused, R.id.tv_msg));
        refused.findViewById(R.id.btn_first).performClick();
        assertFalse(screen.isFinishing());
        assertEquals("", StandInServer.user("meera").question);
    }

    @Test
    public void offlineRetrySubmitsCancelLeavesAndAnExpiredSessionGoesToTheDashboard() throws Exception {
        fill();
        Session.online(false);
        Dialog offline = Session.reply(() -> screen.findViewById(R.id.btn_update).performClick());
        assertEquals(screen.getString(R.string.noInternetConnection), Session.text(offline, R.id.tv_title));
        Session.online(true);
        Dialog done = Session.reply(() -> offline.findViewById(R.id.btn_second).performClick());
        assertEquals(screen.getString(R.string.secQueUpdateSuccess), Session.text(done, R.id.tv_msg));
        Session.online(false);
        Dialog again = Session.reply(() -> screen.updateSecurityQuestion());
        again.findViewById(R.id.btn_first).performClick();
        assertTrue(screen.isFinishing());

        Session.expired();
        Dialog expired = Session.reply(() -> screen = Robolectric.buildActivity(UpdateQueActivity.class).setup().get());
        assertEquals(screen.getString(R.string.sessionExpire), Session.text(expired, R.id.tv_title));
        assertNull(Session.pref("UserName"));
        expired.findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
