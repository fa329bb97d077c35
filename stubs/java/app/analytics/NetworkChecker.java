// Stand-in for the measurement engine's network-state part (play-services-measurement-impl),
// which no registry serves.
package app.analytics;

public class NetworkChecker {

    public NetworkChecker(AnalyticsEngine e) {
    }

    public void initialize() {
    }
}
