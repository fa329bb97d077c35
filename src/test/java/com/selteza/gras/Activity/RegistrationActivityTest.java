/*
 * Robolectric tests for RegistrationActivity against the local server. open builds the screen and
 * waits for the district list, and fill enters every field by resource name plus the shown
 * captcha. Each test checks one outcome: a successful registration that can then log in, the
 * message for each validation rule in order, a name the server refuses, a Volley error toast when
 * the server is down, an offline retry that runs the failed request again, and the phone-number
 * and permission handling. Helpers share the screen field, so open or an equivalent build must run
 * before fill or enter.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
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
public class RegistrationActivityTest {
    /**
     * Set by open(), or by the builder inside reply in the offline test. The helpers act on
     * whichever activity it holds.
     */
    private RegistrationActivity screen;

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
    }

    private void open() throws InterruptedException {
        screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Waits until the district list holds more than one entry, so picking "Pune" by name can
        // succeed.
        AppHost.waitFor(() -> screen.spnDistrict.getCount() > 1, AccountSession.WAIT);
    }

    private void enter(int id, String value) throws InterruptedException {
        AccountSession.enter(screen, id, value);
    }

    private void fill(String userName) throws InterruptedException {
        String[][] form = {{"edt_name", "Asha Patil"}, {"spn_district", "Pune"}, {"edt_town", "Kothrud"}, {"edt_road", "Karve Road"},
                {"edt_premises", "Sai Heights"}, {"edt_flat", "12"}, {"edt_pin", "411038"}, {"edt_mob_no", "9876543210"},
                {"edt_email_id", "asha@example.com"}, {"edt_user_name", userName}, {"edt_pass", "Asha@1234"},
                {"edt_confirm_pass", "Asha@1234"}, {"spn_sec_que", "What is your mothers name ?"}, {"edt_ans", "Sunita"}};
        // Resolves each field by its resource name at run time. A misspelt name would give id 0
        // and no view.
        for (String[] field : form) enter(screen.getResources().getIdentifier(field[0], "id", screen.getPackageName()), field[1]);
        // The captcha is copied last, from the text currently shown.
        enter(R.id.edt_captcha, screen.captchaView.getText().toString());
    }

    @Test
    public void aValidFormCreatesTheUserWhoThenLogsIn() throws Exception {
        open();
        fill("asha");
        // reply runs the click and returns the dialog it leads to.
        Dialog done = AccountSession.reply(() -> screen.btnSave.performClick());
        assertEquals("Registration successful. Please login with your user name and password", AccountSession.text(done, R.id.tv_msg));
        assertEquals("Pune", StandInServer.user("asha").city);
        // The server stores the security question without the " ?" that the spinner entry ends
        // with.
        assertEquals("What is your mothers name", StandInServer.user("asha").question);
        done.findViewById(R.id.btn_first).performClick();
        assertTrue(screen.isFinishing());
        // The new name and password then log in and open HomePageActivity.
        assertEquals(HomePageActivity.class.getName(), AccountSession.opened(AccountSession.login("asha", "Asha@1234", false)));
    }

    @Test
    public void eachCheckShowsItsMessage() throws Exception {
        open();
        // Each step holds a field, the value typed after the check, and the message save must show
        // before it. Some values are chosen to trip the next rule: "ash" clears the empty-name
        // rule but is too short, "x" fails the captcha match, and "Asha@9999" is later reported as
        // not matching the password.
        Object[][] steps = {{R.id.edt_name, "Asha Patil", R.string.plsEnterFullName}, {R.id.spn_district, "Pune", R.string.plsSelDistrict},
                {R.id.edt_town, "Kothrud", R.string.plsEnterTownCityArea}, {R.id.edt_road, "Karve Road", R.string.plsEnterRoadStreet},
                {R.id.edt_premises, "Sai Heights", R.string.plsEnterPremises}, {R.id.edt_flat, "12", R.string.plsEnterFlatDoor},
                {R.id.edt_pin, "411038", R.string.plsEnterValidPin}, {R.id.edt_mob_no, "9876543210", R.string.plsEnterValidMoNo},
                {R.id.edt_email_id, "asha@example.com", R.string.plsEnterValidEmail}, {R.id.edt_user_name, "ash", R.string.plsEnterUsername},
                {R.id.edt_user_name, "asha", R.string.userNameMinFour}, {R.id.edt_pass, "Asha@1234", R.string.passShouldBe},
                {R.id.edt_confirm_pass, "Asha@9999", R.string.confirmPassShould}, {R.id.spn_sec_que, "What is your birth date ?", R.string.plsSelSeqQue},
                {R.id.edt_ans, "1 May", R.string.plsEnterAnswer}, {R.id.edt_captcha, "x", R.string.plsEnterAboveText},
                {R.id.edt_captcha, screen.captchaView.getText().toString(), R.string.plsEnterCorrectText},
                {R.id.edt_confirm_pass, "Asha@1234", R.string.passNotMatch}, {R.id.edt_std_code, "", R.string.plsEntValidSTDCode}};
        // Entering "12" up front gets the STD-code rule reported as the last step, once every
        // other field is valid.
        enter(R.id.edt_std_code, "12");
        for (Object[] step : steps) {
            screen.btnSave.performClick();
            View view = screen.findViewById((int) step[0]);
            // Spinner rules are reported as toasts and text-field rules as EditText errors.
            String shown = view instanceof Spinner ? ShadowToast.getTextOfLatestToast() : String.valueOf(((EditText) view).getError());
            assertEquals(screen.getString((int) step[2]), shown);
            enter((int) step[0], (String) step[1]);
        }
        // The loop ends with the generic invalid-data toast, and the server holds no such user.
        assertEquals("Please enter valid data", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.user("asha"));
    }

    @Test
    public void aTakenUserNameGetsTheServersMessageAndAServerErrorAToast() throws Exception {
        // Adds the name to the server before filling the form, so the server itself refuses the
        // registration.
        StandInServer.addUser("asha", "Other@123", "9999999999");
        open();
        fill("asha");
        Dialog refused = AccountSession.reply(() -> screen.btnSave.performClick());
        assertEquals("User name already exists, please choose another\nPlease retry", AccountSession.text(refused, R.id.tv_msg));
        refused.findViewById(R.id.btn_first).performClick();
        // Dismissing the refusal keeps the screen open for another try.
        assertFalse(screen.isFinishing());
        StandInServer.stop();
        // Counts toasts before the click so the wait ends only when a new toast arrives.
        int toasts = ShadowToast.shownToastCount();
        screen.btnSave.performClick();
        AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts, AccountSession.WAIT);
        // With the server stopped, the toast carries the Volley error's class name, and the
        // progress dialog is closed.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("com.android.volley."));
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void retryOfflineRunsWhatFailed() throws Exception {
        AccountSession.online(false);
        // The activity is built inside reply because its start already shows the offline dialog.
        Dialog offline = AccountSession.reply(() -> screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get());
        AccountSession.online(true);
        assertEquals(screen.getString(R.string.noInternetConnection), AccountSession.text(offline, R.id.tv_title));
        offline.findViewById(R.id.btn_second).performClick();
        AppHost.waitFor(() -> screen.spnDistrict.getCount() > 1, AccountSession.WAIT);
        fill("asha");
        AccountSession.online(false);
        // A save while offline shows a dialog whose second button, pressed after going online,
        // sends the registration again.
        Dialog again = AccountSession.reply(() -> screen.btnSave.performClick());
        AccountSession.online(true);
        Dialog done = AccountSession.reply(() -> again.findViewById(R.id.btn_second).performClick());
        assertEquals("Registration successful. Please login with your user name and password", AccountSession.text(done, R.id.tv_msg));
    }

    @Test
    public void theLineNumberFillsTheMobileFieldAndADeniedPermissionLeadsToTheAppsSettings() throws Exception {
        // Permission and line number must be set before open so the screen can prefill the mobile
        // field on start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setLine1Number("9876543210");
        open();
        assertEquals("9876543210", screen.mobileEdit.getText().toString());
        // Reports a denial for request code 200 directly. The snackbar action then opens the app's
        // settings page with a package: URI.
        screen.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        AppHost.waitFor(() -> screen.findViewById(R.id.snackbar_action) != null, AccountSession.WAIT);
        screen.findViewById(R.id.snackbar_action).performClick();
        assertEquals("package:" + screen.getPackageName(), shadowOf(screen).getNextStartedActivity().getData().toString());
    }
}
