// Stand-in for the measurement engine's upload scheduling part (play-services-measurement-impl),
// which is served only under obfuscated names.
package app.analytics;

public class UploadScheduler {

    public UploadScheduler(AnalyticsEngine e) {
    }

    public void initialize() {
    }
}
