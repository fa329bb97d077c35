// Stand-in for the measurement runtime's boolean preference (play-services-measurement-impl), which
// is served only under obfuscated names: the fields the copies read, kept in the store's
// preferences.
package app.analytics;

public class FlagSetting {
    public final SettingsStore store;
    public final String key;
    public final boolean defaultValue;
    public boolean loaded, value;

    public FlagSetting(SettingsStore store, String key, boolean defaultValue) {
        this.store = store;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public void set(boolean v) {
        store.getPreferences().edit().putBoolean(key, v).apply();
        value = v;
        loaded = true;
    }
}
