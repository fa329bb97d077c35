// Stand-in for the measurement runtime's root object that holds every component
// (play-services-measurement-impl), which is served only under obfuscated names; the copies also
// call it app.analytics.AnalyticsRuntime. Its components are plain fields; there is no measurement
// service here, so it never uploads.
package measurement;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

import java.util.concurrent.atomic.AtomicReference;

import app.analytics.AnalyticsLogger;
import app.analytics.InstallReferrerReporter;
import app.analytics.Scheduler;

/**
 * Holds the runtime's components as plain fields and hands them out through accessors;
 * isMeasurementEnabled reads the "measurement_enabled" preference with true as default, canUpload
 * is fixed at false, and onComponentInitialized only counts calls.
 */
public class MeasurementCore {
    public Context context;
    public final Clock clock = DefaultClock.getInstance();
    public final MeasurementConfig config = new MeasurementConfig();
    public InstallReferrerReporter installReferrerReporter;
    public DeviceInfo deviceInfo;
    public AppIdentity appIdentity;
    public LocalStore localStore;
    public ServiceClient serviceClient;
    public Registry registry;
    public final Component lifecycle = new Component(), storage = new Component();
    public int componentsInitialized, componentsTotal;
    public boolean initialized;
    public long firstOpenTime;
    private final Scheduler scheduler = new Scheduler();
    private final AnalyticsLogger logger = new AnalyticsLogger();
    private MeasurementPrefs prefs;
    private EventTracker events;
    private final Utils utils = new Utils();
    private final Remote remote = new Remote();

    public Scheduler scheduler() {
        return scheduler;
    }

    public AnalyticsLogger log() {
        return logger;
    }

    public AnalyticsLogger logger() {
        return logger;
    }

    public MeasurementPrefs prefs() {
        return prefs;
    }

    public Utils utils() {
        return utils;
    }

    public AppIdentity identity() {
        return appIdentity;
    }

    public EventTracker events() {
        return events;
    }

    public Remote remote() {
        return remote;
    }

    public boolean canUpload() {
        return false;
    }

    public boolean isMeasurementEnabled() {
        return prefs.preferences().getBoolean("measurement_enabled", true);
    }

    public void onComponentInitialized() {
        componentsInitialized++;
    }

    public static class Component {
        public void initialize() {
        }
    }

    public class Utils {
        public long getAppHash(Context c, String pkg) {
            return 0L;
        }

        public boolean isFastDebugEnabled(String appId) {
            return false;
        }

        public boolean hasPermission(String p) {
            return context.checkCallingOrSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static class Remote {
        public void fetchInto(AtomicReference<String> ref) {
        }
    }
}
