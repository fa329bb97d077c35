/*
 * Click handler that closes its dialog with dismiss, leaving whatever screen opened the dialog
 * unchanged.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissOnClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
