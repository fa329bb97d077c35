/*
 * Dialog button handler on the forgot-password screen that cancels the dialog and then calls the
 * activity's submitReset again.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.ForgotPasswordActivity;

public final class ForgotPasswordCancelListener implements View.OnClickListener {
    public final ForgotPasswordActivity activity;
    public final Dialog dialog;

    public ForgotPasswordCancelListener(ForgotPasswordActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Using cancel() rather than dismiss() also runs any cancel listener set on the dialog.
        dialog.cancel();
        activity.submitReset();
    }

}
