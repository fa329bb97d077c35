package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.nio.charset.StandardCharsets;

import start.AppHost;
import start.PostRecordingWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class VerifyChallanActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // startWithServer resets the server, restarts the providers and cancels earlier requests,
        // so nothing from a previous test reaches this one.
        AppHost.startWithServer();
    }

    /** The screen as the history lists open it for an unverified row. */
    private VerifyChallanActivity open(String grn, String amount) {
        Intent i = new Intent(app, VerifyChallanActivity.class).putExtra("GRN", grn).putExtra("amount", amount);
        // setup() runs create, start and resume, so the post has already been made when the
        // activity is returned.
        return Robolectric.buildActivity(VerifyChallanActivity.class, i).setup().get();
    }

    @Test
    public void theGrnAndAmountArePostedToTheVerifyPage() throws Exception {
        AccountSession.loggedIn("asha");
        VerifyChallanActivity v = open("2501010000001", "1500");
        assertEquals(app.getString(R.string.grnVerification), v.getSupportActionBar().getTitle());
        PostRecordingWebView web = Shadow.extract(v.webView);
        // Only the path is checked, so the test holds whatever host the base URL has.
        assertTrue(web.lastPostUrl.endsWith("/echallan/mobileapp/models/frmgetgrnverifyBE_mobile.php"));
        // The body is form-encoded with GRN first, then AMOUNT, joined by '&'.
        assertEquals("GRN=2501010000001&AMOUNT=1500", new String(web.lastPostData, StandardCharsets.UTF_8));
    }

    @Test
    public void anExpiredSessionSendsTheUserToTheDashboard() throws Exception {
        AccountSession.expired();
        VerifyChallanActivity v = open("2406010000001", "1500");
        // The expiry dialog's first button is pressed; the assertions that follow check that this
        // opens the dashboard and finishes the screen.
        AccountSession.dialog(app.getString(R.string.sessionExpire)).findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), AccountSession.opened(v));
        assertTrue(v.isFinishing());
    }
}
