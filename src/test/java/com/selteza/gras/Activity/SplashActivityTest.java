/*
 * Checks the splash screen's three outcomes against StandInServer. With default server settings it
 * starts the dashboard and shows the version footer. A higher server version raises an update
 * dialog and holds back the dashboard. With the network reported off it offers a no-connection
 * dialog: its second button restarts the splash and its first button only finishes it. Each test
 * sets its server or network state before building the activity, because setup() runs the splash's
 * start-up steps.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.gras.challan.SplashDelayThread;
import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
    }

    @Test
    public void theSplashGoesOnToTheDashboard() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(DashboardActivity.class.getName(), AccountSession.opened(splash));
        assertEquals("Version 1.0", splash.footerText.getText().toString());
    }

    @Test
    public void aNewerVersionOnTheServerAsksForTheUpdate() throws Exception {
        // Raised before the build, so the version check that runs during setup() already sees
        // version 2 rather than the one the app reports.
        StandInServer.setAppVersion(2, "2.0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = AppHost.dialog(AccountSession.WAIT);
        assertEquals(splash.getString(R.string.home_updateRequired), AccountSession.text(dialog, R.id.tv_title));
        // the splash's delay, which goes on to the dashboard, never started
        assertTrue(Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof SplashDelayThread && ((SplashDelayThread) t).activity == splash));
        // Nothing has been started yet: the update dialog keeps the splash on screen until a
        // button is pressed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.findViewById(R.id.btn_first).performClick();
        // The first button's view intent carries the store URL as its data, compared as one whole
        // string including the package id and the language parameter.
        assertEquals("https://play.google.com/store/apps/details?id=com.selteza.gras&hl=en", shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutNetworkTheSplashOffersRetryOrCancel() throws Exception {
        // Turned off before the build, so the splash's first network step falls straight into the
        // no-connection dialog.
        AccountSession.online(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.noInternetConnection), AccountSession.text(dialog, R.id.tv_title));
        assertEquals(splash.getString(R.string.retry), AccountSession.text(dialog, R.id.btn_second));
        dialog.findViewById(R.id.btn_second).performClick();
        // Idling the main looper runs any work the retry click posted, so the started activity can
        // be read right after.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A fresh splash, still offline, shows the same dialog. Its first button finishes the
        // screen without starting anything, which is the cancel path.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_first).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
