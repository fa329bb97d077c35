/*
 * Click handler that cancels the given dialog, running any cancel listener set on it, and then
 * calls terminateAccount on the terminate account activity.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.TerminateAccountActivity;

public final class TerminateAccountCancelListener implements View.OnClickListener {
    public final TerminateAccountActivity activity;
    public final Dialog dialog;

    public TerminateAccountCancelListener(TerminateAccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
        this.activity.terminateAccount();
    }
}
