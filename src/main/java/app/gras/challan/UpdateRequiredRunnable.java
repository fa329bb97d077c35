package app.gras.challan;

import android.app.Dialog;
import android.view.WindowManager;
import android.widget.TextView;

import com.selteza.gras.Activity.SplashActivity;
import com.selteza.gras.R;

/**
 * Runs on the UI thread when the server's version code is above the installed one: a dialog that
 * only lets the user open the store page to update.
 */
public final class UpdateRequiredRunnable implements Runnable {
    public final VersionResponseListener listener;

    public UpdateRequiredRunnable(VersionResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        SplashActivity activity = this.listener.activity;
        final Dialog dialog = new Dialog(activity);
        // Not cancelable: the old version goes no further than the splash screen.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog_single_btn);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        TextView text = (TextView) dialog.findViewById(R.id.tv_title);
        text.setText(activity.getResources().getString(R.string.home_updateRequired));

        TextView desctext = (TextView) dialog.findViewById(R.id.tv_msg);
        desctext.setText(activity.getResources().getString(R.string.home_pleaseUpdateApp));

        TextView dialogButton = (TextView) dialog.findViewById(R.id.btn_first);
        dialogButton.setText(activity.getResources().getString(R.string.home_update));
        dialogButton.setOnClickListener(new RateAppListener(activity));

        dialog.show();
    }
}
