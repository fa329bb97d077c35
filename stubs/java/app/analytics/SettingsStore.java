// Stand-in for the measurement runtime's shared-preferences store (play-services-measurement-impl),
// which no registry serves: ConfigHolder names it only as a return type.
package app.analytics;

public class SettingsStore {
}
