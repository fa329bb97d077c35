/*
 * Button handler for a dialog on the bank view screen: it dismisses the dialog, then runs the
 * screen's own back-press handling.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.BankViewActivity;

public final class BankViewBackClickListener implements View.OnClickListener {
    public final BankViewActivity activity;
    public final Dialog dialog;

    public BankViewBackClickListener(BankViewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed first, while the screen is still alive.
        dialog.dismiss();
        activity.onBackPressed();
    }

}
