// Stand-in for the measurement runtime's host that its components are built from
// (play-services-measurement-impl), which is served only under obfuscated names: what the
// components ask it for.
package app.analytics;

public interface AppHost {
    Scheduler scheduler();

    SettingsStore settings();

    AnalyticsLogger logger();

    ScreenTracker getAnalytics();

    AppMeasurementImpl getEvents();
}
