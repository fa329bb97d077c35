/*
 * Click handler that cancels the given dialog, running any cancel listener on it, and then calls
 * fetchChallanPdf on the repeat payment activity.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.RepeatPaymentActivity;

public final class RepeatPaymentCancelListener implements View.OnClickListener {
    public final RepeatPaymentActivity activity;
    public final Dialog dialog;

    public RepeatPaymentCancelListener(RepeatPaymentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
        this.activity.fetchChallanPdf();
    }
}
