/*
 * Negative choice of the office home page's exit dialog. It clears exitAllowed back to false and
 * dismisses the dialog, so the office home page stays open.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.OfficeHomePageActivity;

public final class OfficeHomeResetFlagListener implements View.OnClickListener {
    public final com.selteza.gras.Activity.OfficeHomePageActivity officeHomePageActivity;
    public final Dialog dialog;

    public OfficeHomeResetFlagListener(OfficeHomePageActivity officeHomePageActivity, Dialog dialog) {
        this.officeHomePageActivity = officeHomePageActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        officeHomePageActivity.exitAllowed = false;
        dialog.dismiss();
    }
}
