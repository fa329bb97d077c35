/*
 * Dialog button on the security-question screen. It cancels the dialog first and then calls the
 * activity's updateSecurityQuestion, so the update starts with the dialog already gone.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.UpdateQueActivity;

public final class UpdateQueCancelListener implements View.OnClickListener {
    public final UpdateQueActivity activity;
    public final Dialog dialog;

    public UpdateQueCancelListener(UpdateQueActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.updateSecurityQuestion();
    }
}
