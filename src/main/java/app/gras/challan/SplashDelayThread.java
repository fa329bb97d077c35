/*
 * Background thread that holds the splash screen for 2500 ms, then starts the given intent and
 * finishes the splash activity.
 */
package app.gras.challan;

import android.content.Intent;

import com.selteza.gras.Activity.SplashActivity;

public final class SplashDelayThread extends Thread {
    public final SplashActivity activity;
    public final Intent intent;

    public SplashDelayThread(SplashActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // In finally, so the next screen still starts if the sleep is interrupted.
            this.activity.startActivity(this.intent);
            this.activity.finish();
        }

    }
}
