// Stand-in for the measurement runtime's string preference (play-services-measurement-impl), which
// is served only under obfuscated names: the fields the copies read, kept in the prefs'
// preferences.
package measurement;

public class StringPreference {
    public MeasurementPrefs prefs;
    public String key;
    public boolean loaded;
    public String value;

    public void set(String v) {
        prefs.preferences().edit().putString(key, v).apply();
        value = v;
        loaded = true;
    }
}
