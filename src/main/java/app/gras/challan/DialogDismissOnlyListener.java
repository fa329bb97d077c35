/*
 * Click handler that dismisses the given dialog and nothing more; the same dialog instance is used
 * for every click.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissOnlyListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissOnlyListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
