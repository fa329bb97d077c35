package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selteza.gras.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import server.StandInServer;
import start.AppHost;

/** What the screens' tests share: the login, the network, the dialogs they wait for, the form entries. */
final class AccountSession {
    static final long WAIT = 10000;

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE);
    }

    static final String PASSWORD = "Secret@123";

    /** A citizen logged in through the dashboard's login popup; the server gets the user (PASSWORD) if it has none of that name. */
    static void loggedIn(String userName) throws InterruptedException {
        if (StandInServer.user(userName) == null) StandInServer.addUser(userName, PASSWORD, "9876543210");
        loggedIn(userName, PASSWORD, false);
    }

    /** Logs in through the dashboard's login (or office login) popup, as far as the home page it opens. */
    static void loggedIn(String userName, String password, boolean office) throws InterruptedException {
        assertEquals((office ? OfficeHomePageActivity.class : HomePageActivity.class).getName(), opened(login(userName, password, office)));
    }

    /** The session of the stored login (a citizen's, made now when none is stored) ended long ago. */
    static void expired() throws InterruptedException {
        if (pref("UserName") == null) loggedIn("asha");
        prefs().edit().putString("SessionExpTime", "01/1/2000 1:00").commit();
    }

    static String pref(String key) {
        return prefs().getString(key, null);
    }

    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** What a test does on a screen. */
    interface Action {
        void run() throws Exception;
    }

    /** Runs the action and waits for the first dialog it shows that is not a progress dialog. */
    static Dialog reply(Action action) throws Exception {
        int shown = ShadowDialog.getShownDialogs().size();
        action.run();
        Dialog[] found = new Dialog[1];
        AppHost.waitFor(() -> (found[0] = shownSince(shown)) != null, WAIT);
        return found[0];
    }

    private static Dialog shownSince(int index) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = index; i < dialogs.size(); i++) {
            if (!(dialogs.get(i) instanceof ProgressDialog) && dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /** The showing dialog whose title or message is that text, waiting for it. */
    static Dialog dialog(String text) throws InterruptedException {
        Dialog[] found = {null};
        AppHost.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                for (int id : new int[] {R.id.tv_title, R.id.tv_msg}) {
                    TextView v = d.findViewById(id);
                    if (d.isShowing() && v != null && v.getText().toString().equals(text)) found[0] = d;
                }
            }
            return found[0] != null;
        }, WAIT);
        return found[0];
    }

    /** The title of the latest dialog once one is showing. */
    static String dialogTitle() throws InterruptedException {
        return text(AppHost.dialog(WAIT), R.id.tv_title);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Types a value, or picks the spinner row with that label. */
    static void enter(Activity screen, int id, String value) throws InterruptedException {
        View view = screen.findViewById(id);
        if (view instanceof Spinner) {
            pick((Spinner) view, value);
        } else {
            ((EditText) view).setText(value);
        }
    }

    /** Picks the row with that label once the list has it; the layout pass after it reports the pick, as on a device. */
    static void pick(Spinner spinner, String label) throws InterruptedException {
        AppHost.settle();
        int[] at = {-1};
        AppHost.waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).toString().equals(label)) at[0] = i;
            return at[0] >= 0;
        }, WAIT);
        spinner.setSelection(at[0]);
        AppHost.idle();
        AppHost.settle();
    }

    /** Enters an amount through the dialog a tap on the amount field opens. */
    static void amount(View field, String amount) throws Exception {
        Dialog d = reply(field::performClick);
        ((EditText) d.findViewById(R.id.edt_amt)).setText(amount);
        d.findViewById(R.id.btn_second).performClick();
    }

    /** Logs in through the dashboard's login (or office login) popup; returns the dashboard. */
    static DashboardActivity login(String userName, String password, boolean office) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(office ? R.id.cv_office_login : R.id.cv_login).performClick();
        dashboard.usernameField.setText(userName);
        dashboard.passwordField.setText(password);
        dashboard.captchaField.setText(dashboard.captchaText.getText());
        shadowOf(dashboard).clearNextStartedActivities();
        dashboard.popupDialog.findViewById(R.id.btn_login).performClick();
        return dashboard;
    }

    /** The screen the activity opens next, waiting for it. */
    static String opened(Activity activity) throws InterruptedException {
        return AppHost.nextStarted(activity, WAIT).getComponent().getClassName();
    }
}
