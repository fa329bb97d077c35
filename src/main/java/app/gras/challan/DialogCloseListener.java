/*
 * Click handler that only dismisses the dialog passed to its constructor, without cancelling it or
 * touching any activity.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
