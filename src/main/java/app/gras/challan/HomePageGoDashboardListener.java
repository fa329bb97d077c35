/*
 * Dialog button that leaves the home page for the dashboard. The flags start the dashboard in a
 * new, cleared task, so the home page and everything else in that task are removed from the back
 * stack.
 */
package app.gras.challan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selteza.gras.Activity.DashboardActivity;
import com.selteza.gras.Activity.HomePageActivity;

public final class HomePageGoDashboardListener implements View.OnClickListener {
    public final HomePageActivity activity;
    public final Dialog dialog;

    public HomePageGoDashboardListener(HomePageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        // Dismissed last, after the owning activity has already been asked to finish.
        dialog.dismiss();
    }
}
