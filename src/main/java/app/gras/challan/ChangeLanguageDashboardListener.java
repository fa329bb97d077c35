/*
 * Click handler for a dialog button on the change-language screen. It sends the user to the
 * dashboard as a new task, then finishes the language screen and closes the dialog.
 */
package app.gras.challan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.Activity.ChangeLanguageActivity;
import com.selteza.gras.Activity.DashboardActivity;

public final class ChangeLanguageDashboardListener implements View.OnClickListener {
    public final ChangeLanguageActivity activity;
    public final Dialog dialog;

    public ChangeLanguageDashboardListener(ChangeLanguageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent dashBoard = new Intent(activity, DashboardActivity.class);
        // CLEAR_TASK only works alongside NEW_TASK. Together they drop every activity in the task,
        // so the dashboard becomes the only screen and Back leaves the app.
        dashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(dashBoard);
        activity.finish();
        dialog.dismiss();
    }

}
