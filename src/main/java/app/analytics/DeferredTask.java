/*
 * A single Runnable that picks one of three jobs by taskId and passes them one long argument. Id 0
 * resets analytics data for an AppMeasurementImpl. It stops the session timers, may store a reset
 * time, stores an enabled setting, deletes the local messages rows and queues an EventStoreTask.
 * Id 1 stores the long as the minimum session duration. Any other id treats the target as a
 * SessionTracker and the long as a resume time, then schedules either the session-start task or
 * the inactivity timer.
 */
package app.analytics;

import android.database.sqlite.SQLiteException;

import com.google.android.gms.common.util.DefaultClock;

import java.util.Objects;

public final class DeferredTask implements Runnable {
    public final int taskId;
    public final AnalyticsComponent target;
    public final long timestamp;

    public DeferredTask(AnalyticsComponent component, long timestamp, int taskId) {
        this.taskId = taskId;
        target = component;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // The cast of target depends on taskId, so pairing an id with the wrong component type
        // throws ClassCastException.
        switch(taskId) {
            case 0: {
                // Reset analytics data
                AppMeasurementImpl impl = (AppMeasurementImpl) this.target;
                long timestamp = this.timestamp;
                impl.checkThread();
                impl.checkInitialized();
                impl.assertNotMainThread();
                impl.logger().debugLog.log("Resetting analytics data (FE)");
                SessionTracker session = impl.getSessionTracker();
                // Both session tasks are cancelled and lastResumeTime is zeroed, so no pending
                // timer fires against the data being reset.
                session.startSessionTask.cancel();
                session.inactivityTimer.cancel();
                session.lastResumeTime = 0L;
                Config config = impl.getConfig();
                AppDataStore dataStore = impl.getDataStore();
                dataStore.assertNotMainThread();
                String packageName = dataStore.packageName;
                Objects.requireNonNull(config);
                // The reset time is stored only when RESET_ENABLED is on for this package.
                boolean appEnabled = config.isFlagEnabled(packageName, Flags.RESET_ENABLED);
                if (appEnabled) {
                    LongSetting resetTime = impl.settings().resetTime;
                    resetTime.set(timestamp);
                }
                boolean enabled = ((AnalyticsService) impl.host).isEnabled();
                boolean debugEnabled = impl.getConfig().isDebug();
                if (!debugEnabled) {
                    impl.settings().setEnabled(!enabled);
                }
                EventStore eventStore = impl.getEventStore();
                eventStore.checkThread();
                eventStore.checkInitialized();
                eventStore.assertNotMainThread();
                // Metadata is read before the table is cleared and then passed to the
                // EventStoreTask, which runs on the worker after the local delete.
                AppMetadata metadata = eventStore.getMetadata(false);
                eventStore.prepare();
                EventDatabase database = eventStore.getDatabase();
                database.checkInitialized();
                database.checkThread();

                try {
                    // A null where-clause deletes every row. delete returns the row count, which
                    // is logged only when it is above 0.
                    int rows = database.getWritableDatabase().delete("messages", null, null);
                    int result = rows + 0;
                    if (result > 0) {
                        database.logger().infoLog.logWithValue("Reset local analytics data. records", result);
                    }
                } catch (SQLiteException e) {
                    // A failed delete is only logged. The task is still queued and enabledFlag is
                    // still updated.
                    database.logger().errorLog.logWithValue("Error resetting local analytics data. error", e);
                }
                EventStoreTask task = new EventStoreTask(eventStore, metadata, 2);
                eventStore.runOnWorker(task);
                impl.enabledFlag = !enabled;
                return;
            }
            case 1:
                // Set minimum session duration
                ((AppMeasurementImpl) target).settings().minSessionDuration.set(timestamp);
                ((AppMeasurementImpl) target).logger().debugLog.logWithValue("Minimum session duration set", timestamp);
                return;
            default: {
                // Activity resumed
                SessionTracker session = (SessionTracker) target;
                long timestamp1 = timestamp;
                session.checkThread();
                session.ensureHandler();
                session.startSessionTask.cancel();
                session.inactivityTimer.cancel();
                session.logger().infoLog.logWithValue("Activity resumed, time", timestamp1);
                session.lastResumeTime = timestamp1;
                Objects.requireNonNull((DefaultClock) session.clock());
                long currentTime = System.currentTimeMillis();
                LongSetting lastSessionStart = session.settings().lastSessionStart;
                long lastSessionStart1 = lastSessionStart.get();
                // Example: current time 10000, last session start 4000, lastEngagement 5000. The
                // gap of 6000 exceeds 5000, so the resumed flag is set and engagement time is
                // zeroed.
                if (currentTime - lastSessionStart1 > session.settings().lastEngagement.get()) {
                    session.settings().sessionResumed.set(true);
                    session.settings().engagementTime.set(0L);
                }
                FlagSetting flagSetting = session.settings().sessionResumed;
                // Load the stored flag on first access
                if (!flagSetting.loaded) {
                    flagSetting.loaded = true;
                    flagSetting.value = flagSetting.store.getPreferences().getBoolean(flagSetting.key, flagSetting.defaultValue);
                }
                long delay;
                SessionTask task1;
                // With the resumed flag set, the session-start task runs after minSessionDuration.
                // Otherwise the inactivity timer runs after one hour (3600000 ms).
                if (flagSetting.value) {
                    task1 = session.startSessionTask;
                    long minSessionDuration = session.settings().minSessionDuration.get();
                    delay = minSessionDuration;
                } else {
                    task1 = session.inactivityTimer;
                    delay = 3600000L;
                }

                long engagementTime = session.settings().engagementTime.get();
                // Engagement time already counted is subtracted and the result is clamped at 0. A
                // delay of 3600000 with 3599500 engaged fires in 500 ms; engagement above the
                // delay fires at once.
                long duration = delay - engagementTime;
                task1.schedule(Math.max(0L, duration));
            }
        }
    }
}
