/*
 * Click handler whose one effect is dismissing its dialog, so the dialog's dismiss listener runs
 * but not a cancel listener.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissAltListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissAltListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
