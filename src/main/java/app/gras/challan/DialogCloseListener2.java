/*
 * Click handler that only dismisses the dialog it was built with and does nothing else.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseListener2 implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCloseListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
