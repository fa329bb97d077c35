/*
 * Click handler that leaves the repeat-payment details screen for the dashboard. It starts
 * DashboardActivity, finishes the current activity, then dismisses the dialog.
 */
package app.gras.challan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.Activity.RepeatPayDetailsActivity;

public final class DashboardNavigateListener implements View.OnClickListener  {
    public final RepeatPayDetailsActivity activity;
    public final Dialog dialog;

    public DashboardNavigateListener(RepeatPayDetailsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        Intent i = new Intent(activity, DashboardActivity.class);
        // NEW_TASK combined with CLEAR_TASK clears the existing task before the dashboard starts,
        // so Back does not return to the screens left behind.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.finish();
        dialog.dismiss();
    }
}
