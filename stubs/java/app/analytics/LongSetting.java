// Stand-in for the measurement runtime's long preference (play-services-measurement-impl), which is
// served only under obfuscated names, kept in the store's preferences.
package app.analytics;

public class LongSetting {
    private final SettingsStore store;
    private final String key;
    private final long defaultValue;

    public LongSetting(SettingsStore store, String key, long defaultValue) {
        this.store = store;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public long get() {
        return store.getPreferences().getLong(key, defaultValue);
    }

    public void set(long v) {
        store.getPreferences().edit().putLong(key, v).apply();
    }
}
