/*
 * Checks that the customer charges screen loads the charges page into its web view under its
 * title. It also checks that the screen shows a loading dialog, which closes once two seconds of
 * main looper time have passed.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.selteza.gras.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebVCustChargesActivityTest {

    @Test
    public void loadsTheChargesPageAndClosesTheLoadingDialogAfterTwoSeconds() {
        WebVCustChargesActivity a = Robolectric.buildActivity(WebVCustChargesActivity.class).setup().get();
        WebView web = a.findViewById(R.id.wv_banks);
        assertEquals("https://gras.mahakosh.gov.in/echallan/challan/views/frmSBIePay.php", shadowOf(web).getLastLoadedUrl());
        assertEquals(a.getString(R.string.chargesToBePaid), a.getSupportActionBar().getTitle());
        assertTrue(a.progressDialog.isShowing());
        // idleFor moves the paused main looper's clock forward two seconds and runs the delayed
        // dismiss; before this the dialog is still showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(a.progressDialog.isShowing());
    }
}
