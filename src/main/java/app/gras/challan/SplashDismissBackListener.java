package app.gras.challan;

import android.app.Dialog;
import android.view.View;

import com.selteza.gras.Activity.SplashActivity;

public final class SplashDismissBackListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final Dialog dialog;

    public SplashDismissBackListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Closes the dialog, then the splash screen (whose back key is ignored).
        this.dialog.dismiss();
        this.activity.finish();
    }
}
