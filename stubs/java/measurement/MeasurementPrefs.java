// Stand-in for the measurement runtime's shared-preferences store (play-services-measurement-impl),
// which is served only under obfuscated names: the values the copies read and write, kept in its
// preferences.
package measurement;

import android.content.SharedPreferences;

import app.analytics.AnalyticsLogger;

public class MeasurementPrefs {
    public SharedPreferences sharedPrefs;
    private AnalyticsLogger log;
    public LongPreference lastFailure, lastBackoff, lastSuccess, startTime, firstOpen, firstRunTime;
    public StringPreference instanceId;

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
