// Stand-in for the measurement runtime's client of the measurement service
// (play-services-measurement-impl), which is served only under obfuscated names: work waits for a
// service, and runs when one is attached and the queue is flushed.
package app.analytics;

import android.content.Context;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RemoteServiceClient {
    public ServiceApi service;
    private Context context;
    private final AnalyticsLogger logger = new AnalyticsLogger();
    private final List<Runnable> queue = new ArrayList<>();

    public void checkOnWorkerThread() {
    }

    public void checkInitialized() {
    }

    public void runWhenConnected(Runnable r) {
        if (isConnected()) {
            r.run();
        } else {
            queue.add(r);
        }
    }

    public void flushQueue() {
        for (Runnable r : queue) {
            r.run();
        }
        queue.clear();
    }

    public boolean isConnected() {
        return service != null;
    }

    public void sendEvents(ServiceApi api, Parcelable pending, AppMetadata app) {
    }

    public void resetIdleTimer() {
    }

    public Context context() {
        return context;
    }

    public AnalyticsLogger logger() {
        return logger;
    }
}
