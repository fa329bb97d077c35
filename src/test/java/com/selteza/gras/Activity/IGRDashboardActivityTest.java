/*
 * Tests the IGR dashboard a visitor sees before logging in: where each card and link leads, and
 * that a login from here marks the session as IGR so that the home page's new-payment card opens
 * IGRTypeOfUserActivity instead of PayDetailsActivity. setUp starts AppHost with its server,
 * registers one user and builds the screen; login fills the form and presses the login button.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class IGRDashboardActivityTest {

    IGRDashboardActivity igr;

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
        StandInServer.addUser("anil", "Secret@123", "9876543210");
        igr = Robolectric.buildActivity(IGRDashboardActivity.class).setup().get();
    }

    /**
     * Copies the captcha shown on screen into its field, so only the password decides whether the
     * login succeeds.
     */
    void login(String password) {
        ((EditText) igr.findViewById(R.id.edt_username)).setText("anil");
        ((EditText) igr.findViewById(R.id.edt_password)).setText(password);
        ((EditText) igr.findViewById(R.id.edt_captcha)).setText(((TextView) igr.findViewById(R.id.tv_captcha)).getText());
        igr.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void eachCardAndLinkOpensItsScreen() {
        // Parallel arrays: clicking views[i] must open screens[i], so a new card needs an entry at
        // the same index in both.
        int[] views = {R.id.pay_without, R.id.cv_search_challan, R.id.pay_graph, R.id.cv_banks_cards, R.id.tv_forgot_pass, R.id.tv_create_acc};
        Class<?>[] screens = {IGRTypeOfUserActivity.class, IGRSearchChallanActivity.class, GraphChartActivity.class,
                IGRAvailableBanksActivity.class, ForgotPasswordActivity.class, RegistrationActivity.class};
        for (int i = 0; i < views.length; i++) {
            igr.findViewById(views[i]).performClick();
            Intent next = shadowOf(igr).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The graph card is the only one here whose extra is checked: "IGR" under graphFrom.
            if (views[i] == R.id.pay_graph) assertEquals("IGR", next.getStringExtra("graphFrom"));
        }
    }

    @Test
    public void theLoginOpensTheHomePageWhoseNewPaymentIsTheIgrOne() throws Exception {
        login("Wrong@123");
        // A wrong password must bring up a dialog carrying the incorrectUsernamePassword text
        // before the right one is tried.
        AccountSession.dialog(igr.getString(R.string.incorrectUsernamePassword));
        login("Secret@123");
        // The successful login starts the home page, which is then built from that very intent.
        Intent home = AppHost.nextStarted(igr, 10000);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // The loginFrom preference set to "IGR" is what the home page sees when its new-payment
        // card picks the IGR flow.
        assertEquals("IGR", igr.getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE).getString("loginFrom", ""));
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
        page.findViewById(R.id.cv_newPay).performClick();
        assertEquals(IGRTypeOfUserActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
