/*
 * Closes its dialog, then runs the activity's own back handling as if Back were pressed. One tap
 * clears the prompt and steps back from the security-question screen.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.UpdateQueActivity;

public final class UpdateQueDismissBackListener implements View.OnClickListener {
    public final UpdateQueActivity activity;
    public final Dialog dialog;

    public UpdateQueDismissBackListener(UpdateQueActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.onBackPressed();
    }
}
