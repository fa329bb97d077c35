/*
 * Exit button of the office home page's dialog. It cancels the dialog, sets exitAllowed to true,
 * finishes the activity and sends its task to the background.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.OfficeHomePageActivity;

public final class OfficeHomeExitListener implements View.OnClickListener {
    public final com.selteza.gras.Activity.OfficeHomePageActivity officeHomePageActivity;
    public final Dialog dialog;

    public OfficeHomeExitListener(OfficeHomePageActivity officeHomePageActivity, Dialog dialog) {
        this.officeHomePageActivity = officeHomePageActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        // Set before finish(), so the flag is already true while the activity is finishing.
        officeHomePageActivity.exitAllowed = true;
        officeHomePageActivity.finish();
        officeHomePageActivity.moveTaskToBack(true);

    }
}
