package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import start.AppHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VerifyChallanWithoutRegActivityTest.PostingWebView.class)
public class VerifyChallanWithoutRegActivityTest {
    private static final String VERIFY_PAGE = "https://gras.mahakosh.gov.in/echallan/mobileapp/models/frmgetgrnverifyBE_mobile.php";

    /** Robolectric's WebView, which also keeps what was posted to it. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl, postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData);
        }
    }

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
    }

    @Test
    public void theGrnAndAmountFromTheSearchArePostedToTheVerifyPage() throws Exception {
        String grn = StoredChallans.create();
        Intent fromSearch = new Intent(RuntimeEnvironment.getApplication(), VerifyChallanWithoutRegActivity.class)
                .putExtra("GRN", grn).putExtra("amount", "1200");
        VerifyChallanWithoutRegActivity a = Robolectric.buildActivity(VerifyChallanWithoutRegActivity.class, fromSearch).setup().get();
        PostingWebView web = Shadow.extract(a.webView);
        assertEquals(VERIFY_PAGE, web.postedUrl);
        assertEquals("GRN=" + grn + "&AMOUNT=1200", web.postedData);
        String page = StoredChallans.post(web.postedUrl, web.postedData);
        assertTrue(page.contains(grn) && page.contains("RAMESH PATIL") && page.contains("Pending"));

        // a link on the page loads the verify page again
        shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, "https://gras.mahakosh.gov.in/echallan/index.php");
        assertEquals(VERIFY_PAGE, shadowOf(a.webView).getLastLoadedUrl());
    }
}
