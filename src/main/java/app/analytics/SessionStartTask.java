/*
 * Scheduled task that marks a new session. On run it clears the sessionResumed flag and logs an
 * "_s" event with an empty bundle through the measurement component. It then stamps lastEngagement
 * with the current wall-clock time. DeferredTask schedules this as SessionTracker.startSessionTask
 * when the resumed flag is set.
 */
package app.analytics;

import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.common.util.DefaultClock;

import java.util.Objects;

public final class SessionStartTask extends SessionTask {
    public final SessionTracker owner;

    public SessionStartTask(SessionTracker tracker, AppHost host) {
        super(host);
        owner = tracker;
    }

    @Override
    public final void onRun() {
        SessionTracker tracker = owner;
        tracker.checkThread();
        Objects.requireNonNull((DefaultClock) tracker.clock());
        long timestamp = SystemClock.elapsedRealtime();
        tracker.logger().infoLog.logWithValue("Session started, time", timestamp);
        FlagSetting flag = tracker.settings().sessionResumed;
        // Clearing the flag makes the next resume schedule the inactivity timer instead of another
        // session start, unless the gap check sets the flag again.
        flag.set(false);
        Bundle event = new Bundle();
        AppMeasurementImpl events = tracker.getEvents();
        events.logEvent("_s", event);
        LongSetting lastEngagement = tracker.settings().lastEngagement;
        Objects.requireNonNull((DefaultClock) tracker.clock());
        lastEngagement.set(System.currentTimeMillis());
    }
}
