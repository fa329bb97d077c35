/*
 * Exit button of the home page's dialog. It cancels the dialog, sets the activity's exit flag to
 * true, finishes the activity and moves its whole task to the background.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.HomePageActivity;

public final class HomePageExitListener implements View.OnClickListener {
    public final com.selteza.gras.Activity.HomePageActivity homePageActivity;
    public final Dialog dialog;

    public HomePageExitListener(com.selteza.gras.Activity.HomePageActivity homePageActivity, Dialog dialog) {
        this.homePageActivity = homePageActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        homePageActivity.exit = true;
        homePageActivity.finish();
        // moveTaskToBack(true) sends the task back whether or not this activity is its root.
        homePageActivity.moveTaskToBack(true);
    }
}
