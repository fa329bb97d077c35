package app.gras.challan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.Activity.IGRDraftChallanActivity;

public final class IgrDraftDashboardClickListener implements View.OnClickListener {
    public final IGRDraftChallanActivity activity;
    public final Dialog dialog;

    public IgrDraftDashboardClickListener(IGRDraftChallanActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent dashBoard = new Intent(activity, DashboardActivity.class);
        // CLEAR_TASK with NEW_TASK empties the task, so the dashboard is the only screen and back
        // cannot return to the draft.
        dashBoard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(dashBoard);
        activity.finish();
        dialog.dismiss();
    }

}
