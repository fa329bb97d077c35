// Stand-in for the measurement runtime's service client (play-services-measurement-impl), which no
// registry serves: it is connected once a service is attached.
package measurement;

import app.analytics.AnalyticsLogger;

public class ServiceClient {
    public RemoteMeasurementService service;
    private final MeasurementCore core;

    public ServiceClient(MeasurementCore core) {
        this.core = core;
    }

    public void initComponent() {
    }

    public void disconnect() {
        service = null;
    }

    public void reset() {
    }

    public void refreshState() {
    }

    public boolean isConnected() {
        return service != null;
    }

    public void checkOnWorkerThread() {
    }

    public void flushPending() {
    }

    public AnalyticsLogger log() {
        return core.logger();
    }
}
