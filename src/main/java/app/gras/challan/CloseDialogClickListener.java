/*
 * Click handler that only dismisses the dialog given at construction; it holds no other state.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

public final class CloseDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public CloseDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
    }

}
