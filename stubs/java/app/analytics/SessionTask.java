// Stand-in for the measurement runtime's scheduled timer base (play-services-measurement-impl),
// which is served only under obfuscated names: onRun runs on the main looper after the given delay.
package app.analytics;

import android.os.Handler;
import android.os.Looper;

public abstract class SessionTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable runner = this::onRun;

    public SessionTask(AppHost host) {
    }

    public abstract void onRun();

    public void cancel() {
        handler.removeCallbacks(runner);
    }

    public void schedule(long delayMs) {
        handler.postDelayed(runner, delayMs);
    }
}
