// Stand-in for the measurement runtime's event front end (play-services-measurement-impl), which is
// served only under obfuscated names: the cached app instance id and what the start-up reads.
package measurement;

import java.util.concurrent.atomic.AtomicReference;

public class EventTracker {
    public final AtomicReference<String> cachedId = new AtomicReference<>();
    private MeasurementCore core;

    public void resumeCollection() {
    }

    public MeasurementConfig config() {
        return core.config;
    }

    public AppIdentity identity() {
        return core.identity();
    }
}
