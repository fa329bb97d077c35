// Stand-in for the measurement runtime's install-referrer component
// (play-services-measurement-impl), which is served only under obfuscated names: there is no Play
// Store here, so it is never available.
package app.analytics;

import measurement.MeasurementCore;

public class InstallReferrerReporter {
    public MeasurementCore root;
    public InstallReferrerConnection connection;

    public boolean isAvailable() {
        return false;
    }
}
