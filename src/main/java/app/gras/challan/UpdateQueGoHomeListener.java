/*
 * Dialog button that leaves the security-question screen for the dashboard. The flags open the
 * dashboard in a fresh task and clear the old one, so Back from the dashboard cannot return here.
 */
package app.gras.challan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.Activity.UpdateQueActivity;

public final class UpdateQueGoHomeListener implements View.OnClickListener {
    public final UpdateQueActivity activity;
    public final Dialog dialog;

    public UpdateQueGoHomeListener(UpdateQueActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        // Dismissed after finish() has been requested on its owning activity.
        dialog.dismiss();
    }
}
