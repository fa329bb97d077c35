// Stand-in for the measurement engine's network-state part (play-services-measurement-impl), which
// is served only under obfuscated names.
package app.analytics;

public class NetworkChecker {

    public NetworkChecker(AnalyticsEngine e) {
    }

    public void initialize() {
    }
}
