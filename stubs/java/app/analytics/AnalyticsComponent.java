// Stand-in for the measurement runtime's component base (play-services-measurement-impl), which is
// served only under obfuscated names: the checks (no-ops here) and the accessors, which ask the
// host.
package app.analytics;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

public abstract class AnalyticsComponent {
    public final AppHost host;

    public AnalyticsComponent(AppHost host) {
        this.host = host;
    }

    public void checkReady() {
    }

    public void checkThread() {
    }

    public void checkInitialized() {
    }

    public void assertNotMainThread() {
    }

    public boolean isCollectionEnabled() {
        return false;
    }

    public Scheduler scheduler() {
        return host.scheduler();
    }

    public Clock clock() {
        return DefaultClock.getInstance();
    }

    public SettingsStore settings() {
        return host.settings();
    }

    public AnalyticsLogger logger() {
        return host.logger();
    }

    public ScreenTracker getAnalytics() {
        return host.getAnalytics();
    }

    public AppMeasurementImpl getEvents() {
        return host.getEvents();
    }
}
