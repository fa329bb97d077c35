// Stand-in for the measurement runtime's long preference (play-services-measurement-impl), which is
// served only under obfuscated names; the copies also call it app.analytics.LongPreference. 0 until
// set.
package measurement;

import android.content.SharedPreferences;

public class LongPreference {
    private SharedPreferences preferences;
    private String key;

    public long get() {
        return preferences.getLong(key, 0L);
    }

    public void set(long v) {
        preferences.edit().putLong(key, v).apply();
    }
}
