/*
 * Click handler that cancels the given dialog and then calls proceedToDraft on the IGR pay details
 * activity, so the dialog is closed before that step begins.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.IGRPayDetailsActivity;

public final class IgrPayCancelListener implements View.OnClickListener {
    public final IGRPayDetailsActivity activity;
    public final Dialog dialog;

    public IgrPayCancelListener(IGRPayDetailsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
        this.activity.proceedToDraft();
    }
}
