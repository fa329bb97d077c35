/*
 * Tracks user engagement time for the analytics service. It owns the session-start task and the
 * inactivity timer, which DeferredTask reschedules on each resume. lastResumeTime, in
 * elapsed-realtime milliseconds, marks the start of the current engagement interval.
 * sendEngagementEvent measures from that point, logs an "_e" event carrying the duration and moves
 * the start forward.
 */
package app.analytics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.util.DefaultClock;

import java.util.Objects;

public final class SessionTracker extends AnalyticsComponent {
    public final SessionStartTask startSessionTask = new SessionStartTask(this, (AnalyticsService) host);
    public final InactivityTimer inactivityTimer = new InactivityTimer(this, (AnalyticsService) host);
    public Handler mainHandler;
    public long lastResumeTime;

    public SessionTracker(AnalyticsService service) {
        super(service);
        Objects.requireNonNull((DefaultClock) clock());
        lastResumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final boolean isCollectionEnabled() {
        return false;
    }

    public final boolean sendEngagementEvent(boolean sessionEnded) {
        checkThread();
        assertNotMainThread();
        Objects.requireNonNull((DefaultClock) clock());
        long time = SystemClock.elapsedRealtime();
        LongSetting lastEngagement = settings().lastEngagement;
        Objects.requireNonNull((DefaultClock) clock());
        lastEngagement.set(System.currentTimeMillis());
        long duration = time - lastResumeTime;
        // Short intervals are dropped unless the session is ending. For example, 600 ms with
        // sessionEnded false returns false. lastEngagement is still updated, but lastResumeTime is
        // kept, so the next call measures from the same start.
        if (!sessionEnded && duration < 1000L) {
            logger().infoLog.logWithValue("Screen exposed for less than 1000 ms. Event not sent. time", duration);
            return false;
        } else {
            settings().engagementTime.set(duration);
            logger().infoLog.logWithValue("Recording user engagement, ms", duration);
            Bundle parameters = new Bundle();
            parameters.putLong("_et", duration);
            ScreenInfo context = getAnalytics().getEventContext();
            Bundles.addEventContext(context, parameters, true);
            getEvents().logEvent("auto", "_e", parameters);
            // Moving the start to now means the next event counts only time after this one.
            lastResumeTime = time;
            inactivityTimer.cancel();
            // The inactivity timer restarts with what remains of one hour. With 1000000 ms already
            // engaged, it fires in 2600000 ms.
            inactivityTimer.schedule(Math.max(0L, 3600000L - settings().engagementTime.get()));
            return true;
        }
    }

    /**
     * Creates the main-looper handler lazily, once; the lock stops concurrent callers from
     * creating two.
     */
    public final void ensureHandler() {
        synchronized(this) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
    }
}
