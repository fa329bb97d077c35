/*
 * Checks that choosing a language on ChangeLanguageActivity saves it and that the restart path
 * shows Marathi text. After the save, the restart intent is used to build SplashActivity, and
 * whatever Splash starts next is built as the Dashboard whose card labels are read.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.selteza.gras.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageActivityTest {

    @Test
    public void marathiIsSavedAndTheRestartedAppShowsIt() throws Exception {
        AppHost.startWithServer();
        ChangeLanguageActivity change = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        ((Spinner) change.findViewById(R.id.spn_lang)).setSelection(2);
        // Selection index 2 of spn_lang is the one that saves "mr", as asserted below. Idling the
        // main looper lets the spinner's selection listener run before save is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        change.findViewById(R.id.btn_save).performClick();
        assertEquals("mr", PreferenceManager.getDefaultSharedPreferences(change).getString("lang_setting", ""));
        Intent restart = shadowOf(change).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // The Dashboard is built from the activity Splash starts, waiting up to 10000 ms. Each
        // card label is the first child TextView of its card view.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, AppHost.nextStarted(splash, 10000)).setup().get();
        assertEquals("लॉगिन", ((TextView) ((android.view.ViewGroup) dashboard.findViewById(R.id.cv_login)).getChildAt(0)).getText().toString());
        assertEquals("नोंदणीशिवाय भरणा", ((TextView) ((android.view.ViewGroup) dashboard.findViewById(R.id.pay_without)).getChildAt(0)).getText().toString());
    }
}
