// Stand-in for the measurement engine's upload part (play-services-measurement-impl), which no
// registry serves (type and constructor only).
package app.analytics;

public class UploadDispatcher {

    public UploadDispatcher(AnalyticsEngine e) {
    }
}
