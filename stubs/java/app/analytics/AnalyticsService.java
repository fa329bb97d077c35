// Stand-in for the measurement runtime's service-side object (play-services-measurement-impl),
// which is served only under obfuscated names: the host of the components, holding what it hands
// them.
package app.analytics;

public class AnalyticsService implements AppHost {
    public AnalyticsEngine engine;
    public Scheduler scheduler;
    public SettingsStore settings;
    public AnalyticsLogger logger;
    public ScreenTracker analytics;
    public AppMeasurementImpl events;

    public boolean isEnabled() {
        return true;
    }

    @Override
    public Scheduler scheduler() {
        return scheduler;
    }

    @Override
    public SettingsStore settings() {
        return settings;
    }

    @Override
    public AnalyticsLogger logger() {
        return logger;
    }

    @Override
    public ScreenTracker getAnalytics() {
        return analytics;
    }

    @Override
    public AppMeasurementImpl getEvents() {
        return events;
    }
}
