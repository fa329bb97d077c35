/*
 * Click handler for a dialog button on the transactions screen. It opens the dashboard as a new
 * task, then finishes this screen and dismisses the dialog.
 */
package app.gras.challan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.Activity.TransactionsActivity;

public final class TransactionDashboardListener implements View.OnClickListener {
    public final TransactionsActivity activity;
    public final Dialog dialog;

    public TransactionDashboardListener(TransactionsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent dashBoard = new Intent(activity, DashboardActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task first, so the dashboard is the only activity
        // left and Back does not reach the transactions list.
        dashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(dashBoard);
        activity.finish();
        dialog.dismiss();
    }

}
