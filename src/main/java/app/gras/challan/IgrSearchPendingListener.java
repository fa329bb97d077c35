/*
 * Dialog button handler on the IGR challan search screen that cancels the dialog and shows a long
 * toast with the fixed text pending.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.selteza.gras.Activity.IGRSearchChallanActivity;

public final class IgrSearchPendingListener implements View.OnClickListener {
    public final IGRSearchChallanActivity activity;
    public final Dialog dialog;

    public IgrSearchPendingListener(IGRSearchChallanActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // cancel() rather than dismiss(), so any cancel listener set on the dialog runs as well.
        dialog.cancel();
        Toast.makeText(activity.getApplicationContext(), "pending", Toast.LENGTH_LONG).show();
    }

}
