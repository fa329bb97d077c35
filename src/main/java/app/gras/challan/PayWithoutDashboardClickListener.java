package app.gras.challan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.Activity.PayWithoutActivity;

public final class PayWithoutDashboardClickListener implements View.OnClickListener {
    public final PayWithoutActivity activity;
    public final Dialog dialog;

    public PayWithoutDashboardClickListener(PayWithoutActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent dashBoard = new Intent(activity, DashboardActivity.class);
        // CLEAR_TASK with NEW_TASK empties the task, so the dashboard is the only screen and back
        // cannot return to the card list.
        dashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(dashBoard);
        activity.finish();
        dialog.dismiss();
    }

}
