/*
 * Click handler that closes the profile update flow: it starts DashboardActivity with fixed intent
 * flags, finishes the update-profile screen so it is not returned to, then dismisses the dialog
 * that held the button.
 */
package app.gras.challan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.Activity.UpdateProfileActivity;

public final class UpdateProfileDialogClickListener implements View.OnClickListener {
   public final UpdateProfileActivity activity;
   public final Dialog dialog;

   public UpdateProfileDialogClickListener(UpdateProfileActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.activity, DashboardActivity.class);
      intent.setFlags(335577088);
      this.activity.startActivity(intent);
      this.activity.finish();
      this.dialog.dismiss();
   }
}
