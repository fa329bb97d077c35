/*
 * Click handler that cancels its dialog; unlike dismiss, cancel also runs any cancel listener set
 * on that dialog.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
