/*
 * Click handler that dismisses the given dialog before passing a back press to the repeat payment
 * activity, so the dialog is closed before back is handled.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.RepeatPaymentActivity;

public final class RepeatPaymentDismissBackListener implements View.OnClickListener {
    public final RepeatPaymentActivity activity;
    public final Dialog dialog;

    public RepeatPaymentDismissBackListener(RepeatPaymentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.activity.onBackPressed();
    }
}
