/*
 * Click handler for a dialog button on the change-password screen. It opens the dashboard as a new
 * task, then finishes this screen and closes the dialog.
 */
package app.gras.challan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.Activity.ChangePasswordActivity;
import com.selteza.gras.Activity.DashboardActivity;

public final class ChangePasswordDashboardListener implements View.OnClickListener {
    public final ChangePasswordActivity activity;
    public final Dialog dialog;

    public ChangePasswordDashboardListener(ChangePasswordActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent dashBoard = new Intent(activity, DashboardActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity already in the task, so Back from the
        // dashboard does not come back to change-password.
        dashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(dashBoard);
        activity.finish();
        dialog.dismiss();
    }

}
