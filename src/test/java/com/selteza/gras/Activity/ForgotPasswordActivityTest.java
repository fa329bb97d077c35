/*
 * Tests ForgotPasswordActivity for user "meera", whose security question and answer setUp sets on
 * StandInServer before building the screen. fill enters the user name, question and answer, plus
 * the captcha text the screen itself displays, so a single click reaches the server. The tests
 * follow a reset through the SMS log to a working login, step through each validation message, and
 * cover offline cancel, offline retry and a stopped server.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
public class ForgotPasswordActivityTest {
    /**
     * Built in setUp once the user exists, so each test starts on a new screen.
     */
    private ForgotPasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
        // The stored question has no trailing " ?", while the spinner entry chosen in fill has
        // one. The test expects the reset to succeed with that pair.
        StandInServer.addUser("meera", "Meera@123", "9850011111").question = "What is your birth date";
        StandInServer.user("meera").answer = "12 June";
        screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    }

    private void fill(String answer) throws InterruptedException {
        AccountSession.enter(screen, R.id.edt_username, "meera");
        AccountSession.enter(screen, R.id.spn_sec_que, "What is your birth date ?");
        AccountSession.enter(screen, R.id.edt_ans, answer);
        // Copying captchaText into edt_captcha passes the captcha check.
        AccountSession.enter(screen, R.id.edt_captcha, screen.captchaText.getText().toString());
    }

    @Test
    public void theRightAnswerGetsANewPasswordByTextThatLogsIn() throws Exception {
        fill("12 June");
        // With the right answer, the server texts a new password to the registered mobile. The
        // dialog's first button finishes the screen.
        Dialog done = AccountSession.reply(() -> screen.findViewById(R.id.btn_reset).performClick());
        assertEquals("A new password has been sent to your registered mobile number", AccountSession.text(done, R.id.tv_msg));
        done.findViewById(R.id.btn_first).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("9850011111", StandInServer.smsLog().get(0).mobileNo());
        // The regex keeps the word after " is " up to the following ". ". For example, "... is
        // Abc@1234. ..." gives "Abc@1234", which then logs in to HomePageActivity.
        String password = StandInServer.smsLog().get(0).content().replaceAll(".* is (\\S+)\\. .*", "$1");
        assertEquals(HomePageActivity.class.getName(), AccountSession.opened(AccountSession.login("meera", password, false)));
    }

    @Test
    public void eachCheckShowsItsMessageAndAWrongAnswerTheServers() throws Exception {
        // Each click on the partly filled form reports the first failing check. The user name,
        // answer, empty captcha and wrong captcha are reported as field errors, and a missing
        // security question as a toast.
        screen.findViewById(R.id.btn_reset).performClick();
        assertEquals(screen.getString(R.string.plsEnterUsername), String.valueOf(screen.usernameEdit.getError()));
        AccountSession.enter(screen, R.id.edt_username, "meera");
        screen.findViewById(R.id.btn_reset).performClick();
        assertEquals(screen.getString(R.string.plsSelSeqQue), ShadowToast.getTextOfLatestToast());
        AccountSession.enter(screen, R.id.spn_sec_que, "What is your birth date ?");
        screen.findViewById(R.id.btn_reset).performClick();
        assertEquals(screen.getString(R.string.plsEnterAnswer), String.valueOf(screen.answerEdit.getError()));
        AccountSession.enter(screen, R.id.edt_ans, "13 June");
        screen.findViewById(R.id.btn_reset).performClick();
        assertEquals(screen.getString(R.string.plsEnterAboveText), String.valueOf(screen.captchaEdit.getError()));
        AccountSession.enter(screen, R.id.edt_captcha, "x");
        screen.findViewById(R.id.btn_reset).performClick();
        assertEquals(screen.getString(R.string.plsEnterCorrectText), String.valueOf(screen.captchaEdit.getError()));

        // With a valid captcha but the wrong answer "13 June", the server refuses. The screen
        // stays open, the password key is unchanged and no SMS is sent.
        AccountSession.enter(screen, R.id.edt_captcha, screen.captchaText.getText().toString());
        Dialog refused = AccountSession.reply(() -> screen.findViewById(R.id.btn_reset).performClick());
        assertEquals("Security question or answer does not match", AccountSession.text(refused, R.id.tv_msg));
        refused.findViewById(R.id.btn_first).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(StandInServer.passwordKey("meera", "Meera@123"), StandInServer.user("meera").key);
        assertTrue(StandInServer.smsLog().isEmpty());
    }

    @Test
    public void offlineCancelStaysRetrySubmitsAndAServerErrorToasts() throws Exception {
        fill("12 June");
        AccountSession.online(false);
        Dialog offline = AccountSession.reply(() -> screen.findViewById(R.id.btn_reset).performClick());
        assertEquals(screen.getString(R.string.noInternetConnection), AccountSession.text(offline, R.id.tv_title));
        // The offline dialog's first button only dismisses it and the screen stays. A second click
        // raises the dialog again, and its second button retries once connectivity is back.
        offline.findViewById(R.id.btn_first).performClick();
        assertFalse(offline.isShowing());
        assertFalse(screen.isFinishing());
        Dialog again = AccountSession.reply(() -> screen.findViewById(R.id.btn_reset).performClick());
        AccountSession.online(true);
        Dialog done = AccountSession.reply(() -> again.findViewById(R.id.btn_second).performClick());
        assertEquals("A new password has been sent to your registered mobile number", AccountSession.text(done, R.id.tv_msg));

        // With the server stopped, the toast text starts with "com.android.volley.". The toast
        // count is taken first so waitFor waits for a new toast rather than an earlier one.
        StandInServer.stop();
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.btn_reset).performClick();
        AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts, AccountSession.WAIT);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("com.android.volley."));
    }
}
