/*
 * Button click handler that dismisses the one Dialog given to its constructor and does nothing
 * else.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener2 implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
