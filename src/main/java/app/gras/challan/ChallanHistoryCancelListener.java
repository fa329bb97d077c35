/*
 * Click handler that cancels the given dialog and then calls downloadChallanPdf on the challan
 * history activity; cancel also runs any cancel listener set on that dialog.
 */
package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.ChallanHistoryActivity;

public final class ChallanHistoryCancelListener implements View.OnClickListener {
    public final ChallanHistoryActivity activity;
    public final Dialog dialog;

    public ChallanHistoryCancelListener(ChallanHistoryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
        this.activity.downloadChallanPdf();
    }
}
