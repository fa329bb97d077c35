/*
 * Opens the settings screen for a logged-in user and clicks each row, checking the Intent each row
 * starts. Three rows open app screens, share and feedback start choosers that wrap a text share
 * and a mail intent, and privacy policy opens a web page.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selteza.gras.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void eachRow() throws Exception {
        AppHost.startWithServer();
        AccountSession.loggedIn("anil");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Parallel arrays: clicking rows[i] must start screens[i].
        int[] rows = {R.id.rl_change_pass, R.id.rl_change_lang, R.id.rl_about};
        Class<?>[] screens = {ChangePasswordActivity.class, ChangeLanguageActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        settings.findViewById(R.id.rl_share_app).performClick();
        // The share row starts a chooser whose wrapped send intent carries the app link text.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("\nGRAS Android App link\n\nhttps://play.google.com/store/apps/details?id=com.selteza.gras\n\n", share.getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.rl_feedback).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The scheme-specific part of the mail Uri is the address held in the sendMailTo string.
        assertEquals(settings.getString(R.string.sendMailTo), mail.getData().getSchemeSpecificPart());
        // The mail body names the logged-in user.
        assertEquals("From :  anil\n", mail.getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.rl_privacy_policy).performClick();
        // Privacy policy starts a view intent whose data is the policy page's address.
        assertEquals("https://treasury-portal.example/echallan/grasprivacypolicy.php", shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
