// Stand-in for the measurement runtime's logger (play-services-measurement-impl), which no
// registry serves; the copies also call it measurement.MeasurementLog. One channel per level,
// under both sets of names the copies use, writing to the log under the tag "FA".
package app.analytics;

import android.util.Log;

import measurement.LogChannel;

public class AnalyticsLogger {
    public final LogChannel error = new LogChannel(Log.ERROR);
    public final LogChannel warning = new LogChannel(Log.WARN);
    public final LogChannel info = new LogChannel(Log.INFO);
    public final LogChannel debug = new LogChannel(Log.DEBUG);
    public final LogChannel verbose = new LogChannel(Log.VERBOSE);
    public final LogChannel errorLog = error, warningLog = warning, infoLog = info, debugLog = debug;

    public static Object formatId(String appId) {
        return appId;
    }
}
