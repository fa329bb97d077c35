/*
 * Click handler that dismisses the dialog passed to its constructor and does nothing else; it
 * keeps no reference to any activity.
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
        dialog.dismiss();
    }

}
