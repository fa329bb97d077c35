package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.IGRSearchChallanActivity;

public final class IgrSearchCancelListener implements View.OnClickListener {
    public final IGRSearchChallanActivity activity;
    public final Dialog dialog;

    public IgrSearchCancelListener(IGRSearchChallanActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // cancel() also runs any cancel listener set on the dialog; the download is then tried
        // again.
        dialog.cancel();
        activity.printChallan();
    }

}
