package app.gras.challan;

import android.content.Intent;

import com.selteza.gras.Activity.DashboardActivity;

/**
 * Runs on the UI thread when the installed version is current: the dashboard opens after the
 * splash delay.
 */
public final class ProceedToHomeRunnable implements Runnable {
    public final VersionResponseListener listener;

    public ProceedToHomeRunnable(VersionResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        new SplashDelayThread(this.listener.activity, new Intent(this.listener.activity, DashboardActivity.class)).start();
    }
}
