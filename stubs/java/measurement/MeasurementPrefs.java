// Stand-in for the measurement runtime's shared-preferences store (play-services-measurement-impl),
// which no registry serves: the values the copies read and write, kept in the given preferences.
package measurement;

import android.content.SharedPreferences;

import app.analytics.AnalyticsLogger;

public class MeasurementPrefs {
    public final SharedPreferences sharedPrefs;
    private final AnalyticsLogger log;
    public final LongPreference lastFailure, lastBackoff, lastSuccess, startTime, firstOpen, firstRunTime;
    public final StringPreference instanceId;

    public MeasurementPrefs(SharedPreferences sharedPrefs, AnalyticsLogger log) {
        this.sharedPrefs = sharedPrefs;
        this.log = log;
        lastFailure = new LongPreference(sharedPrefs, "last_failure");
        lastBackoff = new LongPreference(sharedPrefs, "last_backoff");
        lastSuccess = new LongPreference(sharedPrefs, "last_success");
        startTime = new LongPreference(sharedPrefs, "start_time");
        firstOpen = new LongPreference(sharedPrefs, "first_open");
        firstRunTime = new LongPreference(sharedPrefs, "first_run_time");
        instanceId = new StringPreference(this, "instance_id");
    }

    public void checkOnWorkerThread() {
    }

    public SharedPreferences preferences() {
        return sharedPrefs;
    }

    public AnalyticsLogger log() {
        return log;
    }

    public void setMeasurementEnabled(boolean enabled) {
        sharedPrefs.edit().putBoolean("measurement_enabled", enabled).apply();
    }

    public void setDeferredCollection(boolean deferred) {
        sharedPrefs.edit().putBoolean("deferred_analytics_collection", deferred).apply();
    }
}
