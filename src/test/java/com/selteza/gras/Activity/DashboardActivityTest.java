/*
 * Covers DashboardActivity: its navigation cards, the login popup, plain and office login, the
 * session values stored on success, the refusal dialogs and the form checks. Logins go through
 * AccountSession.login, using user "anil" whom setUp registers on StandInServer before each test,
 * and AccountSession.opened reports where a login led. Each failure is read where it surfaces:
 * form checks as field errors, server refusals as dialogs, and a stopped server as a toast.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selteza.gras.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import server.StandInServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startWithServer();
        StandInServer.addUser("anil", "Secret@123", "9876543210");
    }

    @Test
    public void eachCardOpensItsScreen() {
        // The two arrays run in parallel: clicking cards[i] must start screens[i]. The graph and
        // disclosure cards also pass "GRAS" in graphFrom and portalCode.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        int[] cards = {R.id.pay_without, R.id.cv_search_challan, R.id.cv_igr, R.id.cv_sales_tax, R.id.pay_graph,
                R.id.cv_banks_cards, R.id.cv_dept_wise_tax, R.id.cv_user_guide, R.id.cv_notifications, R.id.cv_disclosure};
        Class<?>[] screens = {PayWithoutActivity.class, SearchChallanActivity.class, IGRDashboardActivity.class,
                SalesTaxDashboardActivity.class, GraphChartActivity.class, BanksCardsActivity.class, DeptWiseTaxActivity.class,
                UserGuideTabActivity.class, NotificationsActivity.class, DisclosureActivity.class};
        for (int i = 0; i < cards.length; i++) {
            dashboard.findViewById(cards[i]).performClick();
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (cards[i] == R.id.pay_graph) assertEquals("GRAS", next.getStringExtra("graphFrom"));
            if (cards[i] == R.id.cv_disclosure) assertEquals("GRAS", next.getStringExtra("portalCode"));
        }
        // The login card opens popupDialog. Its forgot-password and create-account links start
        // ForgotPasswordActivity and RegistrationActivity.
        dashboard.findViewById(R.id.cv_login).performClick();
        dashboard.popupDialog.findViewById(R.id.tv_forgot_pass).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.popupDialog.findViewById(R.id.tv_create_acc).performClick();
        assertEquals(RegistrationActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLoginStoresTheSessionAndOpensTheHomePage() throws Exception {
        // A false last argument selects the plain login. The office login test below passes true.
        DashboardActivity dashboard = AccountSession.login("anil", "Secret@123", false);
        assertEquals(HomePageActivity.class.getName(), AccountSession.opened(dashboard));
        // After login, spLoginInfo holds the user name, loginFrom "GRAS", TypeCode "99" and
        // SessionExpTime in "dd/M/yyyy H:mm" form.
        SharedPreferences sp = dashboard.getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE);
        assertEquals("anil", sp.getString("UserName", ""));
        assertEquals("GRAS", sp.getString("loginFrom", ""));
        assertEquals("99", sp.getString("TypeCode", ""));
        // The stored time has only minute precision, hence the 3 to 5 window. For example, an
        // expiry stored 5 minutes ahead, read back a few seconds later, gives 4 after integer
        // division by 60000.
        long expires = new SimpleDateFormat("dd/M/yyyy H:mm").parse(sp.getString("SessionExpTime", "")).getTime();
        long minutes = (expires - System.currentTimeMillis()) / 60000;
        assertTrue("expiry in 5 minutes: " + minutes, minutes >= 3 && minutes <= 5);
        // A successful login dismisses the popup.
        assertTrue(!dashboard.popupDialog.isShowing());
    }

    @Test
    public void theOfficeLoginOpensTheOfficeHomeOnlyForAMappedUser() throws Exception {
        // mapOffice links "anil" to office "1101", so the office login takes him to
        // OfficeHomePageActivity. The unmapped "sunita" gets unauthorizedUser and no activity is
        // started.
        StandInServer.mapOffice("anil", "1101");
        DashboardActivity dashboard = AccountSession.login("anil", "Secret@123", true);
        assertEquals(OfficeHomePageActivity.class.getName(), AccountSession.opened(dashboard));

        StandInServer.addUser("sunita", "Other@456", "9876500000");
        dashboard = AccountSession.login("sunita", "Other@456", true);
        AccountSession.dialog(dashboard.getString(R.string.unauthorizedUser));
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordTerminatedAccountAndTheFormChecksShowTheirMessages() throws Exception {
        DashboardActivity dashboard = AccountSession.login("anil", "Wrong@123", false);
        AccountSession.dialog(dashboard.getString(R.string.incorrectUsernamePassword));

        // Marking the user terminated on the server makes even the correct password fail with
        // terminated_account.
        StandInServer.user("anil").terminated = true;
        dashboard = AccountSession.login("anil", "Secret@123", false);
        AccountSession.dialog(dashboard.getString(R.string.terminated_account));

        // An empty user name is rejected locally with a field error. The lines below correct one
        // field at a time and click btn_login again, so each check is reached only after the
        // previous one passes: password, empty captcha, then wrong captcha text.
        dashboard = AccountSession.login("", "x", false);
        assertEquals(dashboard.getString(R.string.plsEnterUsername), dashboard.usernameField.getError());
        dashboard.usernameField.setText("anil");
        dashboard.passwordField.setText("");
        dashboard.popupDialog.findViewById(R.id.btn_login).performClick();
        assertEquals(dashboard.getString(R.string.plsEnterPassword), dashboard.passwordField.getError());
        dashboard.passwordField.setText("Secret@123");
        dashboard.captchaField.setText("");
        dashboard.popupDialog.findViewById(R.id.btn_login).performClick();
        assertEquals(dashboard.getString(R.string.plsEnterAboveText), dashboard.captchaField.getError());
        dashboard.captchaField.setText("wrong!");
        dashboard.popupDialog.findViewById(R.id.btn_login).performClick();
        assertEquals(dashboard.getString(R.string.plsEnterCorrectText), dashboard.captchaField.getError());
    }

    @Test
    public void withoutNetworkOrServerTheLoginSaysSo() throws Exception {
        // Offline, login shows the noInternetConnection dialog, whose title dialogTitle reads.
        AccountSession.online(false);
        DashboardActivity dashboard = AccountSession.login("anil", "Secret@123", false);
        assertEquals(dashboard.getString(R.string.noInternetConnection), AccountSession.dialogTitle());

        AccountSession.online(true);
        // With the network up but the server stopped, the failure is the serverError toast. It
        // arrives asynchronously, so waitFor polls for it up to AccountSession.WAIT.
        StandInServer.stop();
        AccountSession.login("anil", "Secret@123", false);
        AppHost.waitFor(() -> dashboard.getString(R.string.serverError).equals(ShadowToast.getTextOfLatestToast()), AccountSession.WAIT);
    }
}
