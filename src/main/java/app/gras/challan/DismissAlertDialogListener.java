/*
 * Click handler that closes the AlertDialog given to its constructor and holds no other state.
 */
package app.gras.challan;

import android.app.AlertDialog;
import android.view.View;

public final class DismissAlertDialogListener implements View.OnClickListener {
    public final AlertDialog alertDialog;

    public DismissAlertDialogListener(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        alertDialog.dismiss();
    }
}
