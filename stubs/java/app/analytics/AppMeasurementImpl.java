// Stand-in for the measurement runtime's event front end (play-services-measurement-impl), which is
// served only under obfuscated names. With no measurement service here, events go nowhere and no
// app instance id arrives.
package app.analytics;

import android.os.Bundle;

import measurement.MeasurementConfig;

public class AppMeasurementImpl extends AnalyticsComponent {
    public boolean enabledFlag;
    public SessionTracker sessionTracker;
    private final Config eventConfig = new Config();
    private final AppDataStore dataStore = new AppDataStore();
    private final EventStore eventStore = new EventStore();
    private final MeasurementConfig config = new MeasurementConfig();
    private final AppIdentity identity = new AppIdentity();

    public AppMeasurementImpl(AppHost host) {
        super(host);
    }

    public Scheduler workerExecutor() {
        return scheduler();
    }

    public String waitForAppInstanceIdValue(long timeoutMs) {
        return null;
    }

    public SessionTracker getSessionTracker() {
        return sessionTracker;
    }

    public Config getConfig() {
        return eventConfig;
    }

    public AppDataStore getDataStore() {
        return dataStore;
    }

    public EventStore getEventStore() {
        return eventStore;
    }

    public MeasurementConfig config() {
        return config;
    }

    public AppIdentity appIdentity() {
        return identity;
    }

    public void logEvent(String name, Bundle params) {
    }

    public void logEvent(String origin, String name, Bundle params) {
    }
}
