/*
 * Click handler for a dialog button: it cancels the dialog, which also runs any cancel listener
 * set on it, and then asks the change-password screen to submit the password change.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.ChangePasswordActivity;

public final class CancelPasswordDialogListener implements View.OnClickListener {
   public final ChangePasswordActivity activity;
   public final Dialog dialog;

   public CancelPasswordDialogListener(ChangePasswordActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.cancel();
      this.activity.submitPasswordChange();
   }
}
