/*
 * Checks the profile update screen for the logged-in user "kiran". fromProfile builds the intent
 * with the profile fields the screen is filled from. One test walks the form's checks in order;
 * another covers the offline district load, the offline submit and the server's refusal for an
 * ended account; the last covers an expired session. A test waits for the district list or
 * selection before pressing update, because the district check runs on that list.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class UpdateProfileActivityTest {
    /**
     * Assigned inside lambdas in some tests, which Java allows for fields but not for local
     * variables.
     */
    private UpdateProfileActivity screen;

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
        StandInServer.addUser("kiran", "Kiran@123", "9890012345");
        AccountSession.loggedIn("kiran", "Kiran@123", false);
    }

    /** The intent MyProfile opens the screen with, for a profile in the given district. */
    private static Intent fromProfile(String city) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateProfileActivity.class);
        // Every value is a string, and landline, STD code, alternate email and PAN start empty.
        String[] extras = {"Name", "Kiran Joshi", "City", city, "Area", "Aundh", "Road", "ITI Road", "Premises", "Om Residency",
                "FlatNo", "7", "PinNo", "411007", "Landline", "", "STDCode", "", "MobNo", "9890012345", "EmailId", "kiran@example.com",
                "AltEmailId", "", "PanNo", ""};
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    @Test
    public void eachCheckShowsItsMessage() throws Exception {
        // City is empty, so no district is preselected and the district step of the checks can
        // fire.
        screen = Robolectric.buildActivity(UpdateProfileActivity.class, fromProfile("")).setup().get();
        // Waits until the district spinner holds more than one entry, meaning the list has loaded.
        AppHost.waitFor(() -> screen.districtSpinner.getCount() > 1, AccountSession.WAIT);
        // Each step holds the field id, a bad value (null leaves the field as it is), the expected
        // message and a good value entered before the next step. One press therefore fails only at
        // the next check in the screen's order. Examples: pin "41100" has five digits and is
        // rejected before "411007" is entered; PAN "ABCDE1234" is rejected and then cleared to "".
        // The correct captcha is read when the array is built.
        Object[][] steps = {{R.id.edt_name, " ", R.string.plsEnterFullName, "Kiran Joshi"}, {R.id.spn_town_city_dist, null, R.string.plsSelDistrict, "PUNE"},
                {R.id.edt_town, "", R.string.plsEnterTownCityArea, "Aundh"}, {R.id.edt_road, "", R.string.plsEnterRoadStreet, "ITI Road"},
                {R.id.edt_premises, "", R.string.plsEnterPremises, "Om"}, {R.id.edt_flat, "", R.string.plsEnterFlatDoor, "7"},
                {R.id.edt_pin, "41100", R.string.plsEnterValidPin, "411007"}, {R.id.edt_mob_no, "989001234", R.string.plsEnterValidMoNo, "9890012345"},
                {R.id.edt_email_id, "kiran@", R.string.plsEnterValidEmail, "kiran@example.com"}, {R.id.edt_captcha, "", R.string.plsEnterAboveText, "x"},
                {R.id.edt_captcha, "x", R.string.plsEnterCorrectText, screen.captchaText.getText().toString()},
                {R.id.edt_pan_no, "ABCDE1234", R.string.plsEnterValidPanNo, ""}};
        for (Object[] step : steps) {
            if (step[1] != null) AccountSession.enter(screen, (int) step[0], (String) step[1]);
            screen.updateButton.performClick();
            View view = screen.findViewById((int) step[0]);
            // Spinner failures arrive as toasts and text fields as setError. String.valueOf turns
            // a missing error into "null", so the comparison still fails with a readable message.
            String shown = view instanceof Spinner ? ShadowToast.getTextOfLatestToast() : String.valueOf(((EditText) view).getError());
            assertEquals(screen.getString((int) step[2]), shown);
            AccountSession.enter(screen, (int) step[0], (String) step[3]);
        }
        assertEquals("Please enter valid data", ShadowToast.getTextOfLatestToast());
        // The road on the server is still empty, so no step's press sent an update.
        assertEquals("", StandInServer.user("kiran").road);
    }

    @Test
    public void retryAfterAnOfflineUpdateSendsItAndTheServersRefusalIsShown() throws Exception {
        AccountSession.online(false);
        // Offline at build time, the district load ends in the no-connection dialog. The network
        // is turned back on before its retry.
        Dialog noDistricts = AccountSession.reply(() -> screen = Robolectric.buildActivity(UpdateProfileActivity.class, fromProfile("PUNE")).setup().get());
        AccountSession.online(true);
        assertEquals(screen.getString(R.string.noInternetConnection), AccountSession.text(noDistricts, R.id.tv_title));
        noDistricts.findViewById(R.id.btn_second).performClick();
        // Waits for districtSelected to reach 1 after the retried load, before the captcha is
        // copied and the form submitted.
        AppHost.waitFor(() -> screen.districtSelected == 1, AccountSession.WAIT);
        AccountSession.enter(screen, R.id.edt_captcha, screen.captchaText.getText().toString());
        AccountSession.online(false);
        Dialog offline = AccountSession.reply(() -> screen.updateButton.performClick());
        AccountSession.online(true);
        // The offline submit's retry sends the update. The server then holds PUNE as kiran's city.
        Dialog done = AccountSession.reply(() -> offline.findViewById(R.id.btn_second).performClick());
        assertEquals(screen.getString(R.string.profileUpdateSuccess), AccountSession.text(done, R.id.tv_msg));
        assertEquals("PUNE", StandInServer.user("kiran").city);

        AccountSession.loggedIn("nobody");
        // The account is marked ended on the server after login, so the next update is refused
        // with the server's own message.
        StandInServer.user("nobody").terminated = true; // the account ended elsewhere meanwhile
        screen = Robolectric.buildActivity(UpdateProfileActivity.class, fromProfile("PUNE")).setup().get();
        AppHost.waitFor(() -> screen.districtSelected == 1, AccountSession.WAIT);
        AccountSession.enter(screen, R.id.edt_captcha, screen.captchaText.getText().toString());
        Dialog refused = AccountSession.reply(() -> screen.updateButton.performClick());
        assertEquals("User name does not exist\nPlease retry", AccountSession.text(refused, R.id.tv_msg));
        refused.findViewById(R.id.btn_first).performClick();
        // The refusal's first button closes the dialog and keeps the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anExpiredSessionGoesToTheDashboard() throws Exception {
        AccountSession.expired();
        // Built without extras. The expired session shows its dialog and clears UserName before
        // any button is pressed.
        Dialog expired = AccountSession.reply(() -> screen = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get());
        assertEquals(screen.getString(R.string.sessionExpire), AccountSession.text(expired, R.id.tv_title));
        assertNull(AccountSession.pref("UserName"));
        expired.findViewById(R.id.btn_first).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
