/*
 * Dialog button on the challan search screen that cancels the dialog and shows a long "pending"
 * toast. It changes nothing else in the activity.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.selteza.gras.Activity.SearchChallanActivity;

public final class SearchChallanPendingListener implements View.OnClickListener {
    public final SearchChallanActivity activity;
    public final Dialog dialog;

    public SearchChallanPendingListener(SearchChallanActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        Toast.makeText(activity.getApplicationContext(), "pending", Toast.LENGTH_LONG).show();
    }
}
