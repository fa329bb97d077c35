/*
 * Checks that the verification screen reached without an account posts the searched GRN and amount
 * to the fixed verify page. It also checks that a link tapped on that page sends the web view back
 * to the verify page rather than following the link.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.nio.charset.StandardCharsets;

import start.PostRecordingWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class VerifyChallanWithoutRegActivityTest {
    /**
     * The full URL, with scheme and host, because this screen's post is compared exactly.
     */
    private static final String VERIFY_PAGE = "https://gras.mahakosh.gov.in/echallan/mobileapp/models/frmgetgrnverifyBE_mobile.php";

    @Test
    public void theGrnAndAmountFromTheSearchArePostedToTheVerifyPage() {
        Intent fromSearch = new Intent(RuntimeEnvironment.getApplication(), VerifyChallanWithoutRegActivity.class)
                .putExtra("GRN", "2501010000001").putExtra("amount", "1200");
        VerifyChallanWithoutRegActivity a = Robolectric.buildActivity(VerifyChallanWithoutRegActivity.class, fromSearch).setup().get();
        PostRecordingWebView web = Shadow.extract(a.webView);
        assertEquals(VERIFY_PAGE, web.lastPostUrl);
        assertEquals("GRN=2501010000001&AMOUNT=1200", new String(web.lastPostData, StandardCharsets.UTF_8));

        // a link on the page loads the verify page again
        shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, "https://gras.mahakosh.gov.in/echallan/index.php");
        assertEquals(VERIFY_PAGE, shadowOf(a.webView).getLastLoadedUrl());
    }
}
