// Stand-in for the measurement runtime's shared-preferences store (play-services-measurement-impl),
// which is served only under obfuscated names: ConfigHolder names it as a return type, and the
// measurement copies read and write the settings below.
package app.analytics;

import android.content.SharedPreferences;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

public class SettingsStore {
    public final Object appInstanceIdLock = new Object();
    public String appInstanceId;
    public long appInstanceIdTime;
    private final SharedPreferences preferences;
    public final LongSetting resetTime = new LongSetting(this, "reset_time", 0L);
    public final LongSetting minSessionDuration = new LongSetting(this, "min_session_duration", 10000L);
    public final LongSetting lastSessionStart = new LongSetting(this, "last_session_start", 0L);
    public final LongSetting lastEngagement = new LongSetting(this, "last_engagement", 0L);
    public final LongSetting engagementTime = new LongSetting(this, "engagement_time", 0L);
    public final FlagSetting sessionResumed = new FlagSetting(this, "session_resumed", false);

    public SettingsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getAppInstanceId() {
        synchronized (appInstanceIdLock) {
            return appInstanceId;
        }
    }

    public Clock clock() {
        return DefaultClock.getInstance();
    }

    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean("measurement_enabled", enabled).apply();
    }
}
