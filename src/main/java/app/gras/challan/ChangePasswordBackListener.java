/*
 * Dialog button handler on the change-password screen that closes the dialog and then acts as if
 * Back was pressed.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.ChangePasswordActivity;

public final class ChangePasswordBackListener implements View.OnClickListener {
    public final ChangePasswordActivity activity;
    public final Dialog dialog;

    public ChangePasswordBackListener(ChangePasswordActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed first, so it is already gone when the activity handles Back.
        dialog.dismiss();
        activity.onBackPressed();
    }

}
