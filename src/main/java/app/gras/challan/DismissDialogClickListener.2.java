/*
 * Click handler that only dismisses the dialog it was built with, which runs no cancel listener
 * and starts nothing else.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
   public final Dialog dialog;

   public DismissDialogClickListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
