// Stand-in for the measurement runtime's install-referrer component (play-services-measurement-impl),
// which no registry serves: there is no Play Store here, so it is never available.
package app.analytics;

import measurement.MeasurementCore;

public class InstallReferrerReporter {
    public MeasurementCore root;
    public InstallReferrerConnection connection;

    public boolean isAvailable() {
        return false;
    }
}
