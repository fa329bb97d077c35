package app.gras.challan;

import com.selteza.gras.Activity.IGRPayDetailsActivity;
import com.selteza.gras.R;

/**
 * On a failed scheme request, closes the progress dialog, sets lastAction to "getSchemes", and
 * shows a dialog with cancel and retry choices.
 */
public final class SchemesErrorListener implements f1.q_2.a_2 {
    public final IGRPayDetailsActivity activity;

    public SchemesErrorListener(IGRPayDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(f1.u error) {
        activity.progressDialog.dismiss();
        error.printStackTrace();
        this.activity.lastAction = "getSchemes";
        this.activity.showRetryDialog(this.activity, this.activity.getResources().getString(R.string.error), this.activity.getResources().getString(R.string.sorryThereWas), this.activity.getResources().getString(R.string.cancel), this.activity.getResources().getString(R.string.retry));
    }
}
