/*
 * Dialog button that takes the user from the challan verification screen to the dashboard. The
 * dashboard starts in a cleared new task and this activity is finished, so none of the earlier
 * screens remain reachable with Back.
 */
package app.gras.challan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.Activity.VerifyChallanActivity;

public final class VerifyChallanGoDashboardListener implements View.OnClickListener {
    public final VerifyChallanActivity activity;
    public final Dialog dialog;

    public VerifyChallanGoDashboardListener(VerifyChallanActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK; it empties the existing task before
        // the dashboard becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        dialog.dismiss();
    }
}
