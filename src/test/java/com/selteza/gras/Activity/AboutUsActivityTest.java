/*
 * Checks the rate-us row of AboutUsActivity. It first starts a market intent for the app, and when
 * no activity can handle that, it opens the store's web page in a browser instead.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.selteza.gras.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void rateUsOpensTheStoreOrElseItsWebPage() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.rl_rate_us).performClick();
        assertEquals("market://details?id=com.selteza.gras", shadowOf(about).getNextStartedActivity().getDataString());

        // No store app: only a browser is installed.
        String web = "https://play.google.com/store/apps/details?id=com.selteza.gras";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Only the web URL gets a resolver, so nothing can handle the market intent.
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // checkActivities makes Robolectric throw when no activity resolves a started intent, as a
        // device would. The market attempt therefore fails, and the web URL is what gets started.
        shadowOf(about.getApplication()).checkActivities(true);
        about.findViewById(R.id.rl_rate_us).performClick();
        assertEquals(web, shadowOf(about).getNextStartedActivity().getDataString());
    }
}
