/*
 * Closes its stored Dialog on click without touching any activity, for buttons that only need to
 * close it.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

public final class DismissOnlyDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissOnlyDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
