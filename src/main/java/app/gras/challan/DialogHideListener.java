/*
 * Click handler that closes its dialog with dismiss rather than Dialog.hide, so the dialog's
 * window is removed, not just made invisible.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

public final class DialogHideListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogHideListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
