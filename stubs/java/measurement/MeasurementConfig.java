// Stand-in for the measurement runtime's configuration and flag lookup
// (play-services-measurement-impl), which is served only under obfuscated names; the copies also
// call it app.analytics.AnalyticsConfig. No flag source is served here, so each flag reads its
// default.
package measurement;

import app.analytics.AnalyticsFlags;

public class MeasurementConfig {
    public Object configSource;

    public boolean isEnabled(String appId, MeasurementFlags.Flag<Boolean> flag) {
        return flag.get();
    }

    public boolean isEnabledFor(String appId) {
        return false;
    }

    public String getValue(String appId, MeasurementFlags.Flag<String> flag) {
        return flag.get();
    }

    public boolean isFlagEnabled(String pkg, AnalyticsFlags.Flag flag) {
        return false;
    }

    public String getString(String appId, AnalyticsFlags.Flag flag) {
        return null;
    }

    public boolean isRestricted(String appId) {
        return false;
    }

    public boolean isCollectionDeferred() {
        return false;
    }

    public boolean skipReceiverCheck() {
        return false;
    }

    public long version() {
        return 12780L;
    }

    public void refresh() {
    }
}
