/*
 * Drives SessionTracker through an AnalyticsService wired to a real SettingsStore under
 * Robolectric. The tests check when engagement time is stored, how lastResumeTime moves, and what
 * delay the next main-looper task gets. Engagement under a second is held back unless the session
 * is ending, and longer engagement restarts an inactivity timer for the rest of the hour. The
 * DeferredTask runs handle a resume. After the session timeout, that resume starts a new session
 * once a minimum duration has passed, less any engagement already stored.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTimingTest {

    private SettingsStore settings;
    private SessionTracker tracker;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Each test gets a fresh service and tracker. The settings field points at the same store,
        // so tests can seed and read stored values directly.
        AnalyticsService host = new AnalyticsService();
        host.settings = settings = new SettingsStore(context.getSharedPreferences("test", Context.MODE_PRIVATE));
        host.logger = new AnalyticsLogger();
        host.analytics = new ScreenTracker(null);
        host.events = new AppMeasurementImpl(host);
        tracker = new SessionTracker(host);
    }

    // how long after now the next task on the main looper is due
    private static long nextTaskDelay() {
        // The scheduled time is on the uptime clock, so subtracting uptimeMillis gives the delay
        // that remains.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void engagementUnderOneSecondIsOnlySentWhenTheSessionEnds() {
        // The resume is set 500 ms in the past, below the one-second threshold.
        long resumed = SystemClock.elapsedRealtime() - 500;
        tracker.lastResumeTime = resumed;
        // Without the session-end flag nothing is sent, the resume time is left unchanged and no
        // engagement is stored.
        assertFalse(tracker.sendEngagementEvent(false));
        assertEquals(resumed, tracker.lastResumeTime);
        assertEquals(0L, settings.engagementTime.get());

        // With the flag, the 500 ms is stored anyway and the resume time moves to now, so the next
        // interval starts fresh.
        assertTrue(tracker.sendEngagementEvent(true));
        assertEquals(500L, settings.engagementTime.get());
        assertEquals(SystemClock.elapsedRealtime(), tracker.lastResumeTime);
    }

    @Test
    public void engagementRestartsTheInactivityTimerForTheRestOfTheHour() {
        tracker.lastResumeTime = SystemClock.elapsedRealtime() - 600000;
        assertTrue(tracker.sendEngagementEvent(false));
        assertEquals(600000L, settings.engagementTime.get());
        // Ten minutes were sent, so the timer is 3600000 - 600000 = 3000000 ms, the rest of the
        // hour.
        assertEquals(3000000L, nextTaskDelay());
    }

    @Test
    public void aResumeAfterTheSessionTimeoutStartsANewSessionAfterTheMinimumDuration() {
        // 4000 ms is already engaged, but no session start is stored, so this resume falls after
        // the session timeout.
        settings.engagementTime.set(4000L);
        long resumedAt = SystemClock.elapsedRealtime();
        new DeferredTask(tracker, resumedAt, 2).run();
        assertEquals(resumedAt, tracker.lastResumeTime);
        assertTrue(settings.sessionResumed.value);
        assertEquals(0L, settings.engagementTime.get());
        // The stored engagement was reset to 0, so the new session waits the full 10000 ms
        // minimum.
        assertEquals(10000L, nextTaskDelay());

        // the session start clears the flag and stamps the engagement time
        long before = System.currentTimeMillis();
        // Advancing the looper by the whole delay runs the session-start task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertFalse(settings.sessionResumed.value);
        assertTrue(settings.lastEngagement.get() >= before);
    }

    @Test
    public void aResumeWithinTheSessionSubtractsTheTimeAlreadyEngaged() {
        settings.lastSessionStart.set(System.currentTimeMillis());
        // A session start of now and a far-future last engagement put this resume inside the
        // session.
        settings.lastEngagement.set(Long.MAX_VALUE);
        settings.engagementTime.set(4000L);
        // The flag is written straight to preferences rather than through the sessionResumed
        // field.
        settings.getPreferences().edit().putBoolean("session_resumed", true).apply();
        new DeferredTask(tracker, SystemClock.elapsedRealtime(), 2).run();
        // the stored flag is loaded: the start is due after 10000 - 4000 ms
        assertEquals(6000L, nextTaskDelay());

        // This time the flag is cleared through the field, and engagement is raised to ten
        // minutes, so the timer comes out at 3600000 - 600000.
        settings.sessionResumed.set(false);
        settings.engagementTime.set(600000L);
        new DeferredTask(tracker, SystemClock.elapsedRealtime(), 2).run();
        // no session to start: only the inactivity timer, for the rest of the hour
        assertEquals(3000000L, nextTaskDelay());
    }
}
