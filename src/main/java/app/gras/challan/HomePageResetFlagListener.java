/*
 * Negative choice of the home page's exit dialog. It sets the activity's exit flag back to false
 * and closes the dialog, leaving the activity open.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.HomePageActivity;

public final class HomePageResetFlagListener implements View.OnClickListener {
    public final com.selteza.gras.Activity.HomePageActivity homePageActivity;
    public final Dialog dialog;

    public HomePageResetFlagListener(HomePageActivity homePageActivity, Dialog dialog) {
        this.homePageActivity = homePageActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        homePageActivity.exit = false;
        dialog.dismiss();
    }
}
