/*
 * Click handler that dismisses the dialog given at construction and does nothing more.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

public final class DismissOnlyListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissOnlyListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
