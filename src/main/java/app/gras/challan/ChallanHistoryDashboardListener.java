/*
 * Click handler for a dialog button on the challan history screen. It sends the user to the
 * dashboard as a new task, then finishes the history screen and closes the dialog.
 */
package app.gras.challan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.Activity.ChallanHistoryActivity;
import com.selteza.gras.Activity.DashboardActivity;

public final class ChallanHistoryDashboardListener implements View.OnClickListener {
    public final ChallanHistoryActivity activity;
    public final Dialog dialog;

    public ChallanHistoryDashboardListener(ChallanHistoryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent dashBoard = new Intent(activity, DashboardActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task before the dashboard starts,
        // so Back from the dashboard cannot return to this screen.
        dashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(dashBoard);
        activity.finish();
        dialog.dismiss();
    }

}
