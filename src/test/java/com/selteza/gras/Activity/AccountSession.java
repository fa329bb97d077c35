package com.selteza.gras.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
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

import start.AppHost;

/** What the account screens' tests share: the login, the network, the dialogs they wait for. */
final class AccountSession {
    static final long WAIT = 10000;

    /** The prefs a citizen login writes, with the session ending far ahead (earlier than now as text). */
    static void loggedIn(String userName) {
        RuntimeEnvironment.getApplication().getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE).edit()
                .putString("UserName", userName).putString("userMobNo", "").putString("FinYear", "2025-2026")
                .putString("TimeStamp", "01/04/2025-10:00:00").putString("TypeCode", "99").putString("LoginTime", "01/4/2025 10:00")
                .putString("SessionExpTime", "01/1/2100 1:00").putString("loginFrom", "GRAS").commit();
    }

    static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE).getString(key, null);
    }

    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the action and waits for the first dialog it shows that is not a progress dialog. */
    static Dialog reply(Runnable action) throws InterruptedException {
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

    /** Types a value, or picks the spinner row whose label starts with it. */
    static void enter(Activity screen, int id, String value) throws InterruptedException {
        View view = screen.findViewById(id);
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().startsWith(value)) spinner.setSelection(i);
            }
            shadowOf(Looper.getMainLooper()).idle();
            AppHost.waitFor(() -> spinner.getItemAtPosition(spinner.getSelectedItemPosition()).toString().startsWith(value), WAIT);
        } else {
            ((EditText) view).setText(value);
        }
    }

    /** The session ended long ago. */
    static void expired() {
        RuntimeEnvironment.getApplication().getSharedPreferences("spLoginInfo", Context.MODE_PRIVATE).edit()
                .putString("SessionExpTime", "01/1/2000 1:00").commit();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Logs in through the dashboard's popup: the screen the login opens, else the alert's title. */
    static String login(String userName, String password) throws InterruptedException {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.cv_login).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((TextView) popup.findViewById(R.id.edt_username)).setText(userName);
        ((TextView) popup.findViewById(R.id.edt_password)).setText(password);
        ((TextView) popup.findViewById(R.id.edt_captcha)).setText(text(popup, R.id.tv_captcha));
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // the screens started before this login
        }
        int shown = ShadowDialog.getShownDialogs().size();
        popup.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = shadowOf(dashboard).getNextStartedActivity()) != null || shownSince(shown) != null, WAIT);
        return next[0] != null ? next[0].getComponent().getClassName() : text(shownSince(shown), R.id.tv_title);
    }
}
