// Stand-in for the measurement runtime's local event store (play-services-measurement-impl), which
// is served only under obfuscated names: no app metadata here, work runs at once.
package app.analytics;

public class EventStore {
    private final EventDatabase database = new EventDatabase();

    public void checkThread() {
    }

    public void checkInitialized() {
    }

    public void assertNotMainThread() {
    }

    public AppMetadata getMetadata(boolean b) {
        return null;
    }

    public void prepare() {
    }

    public EventDatabase getDatabase() {
        return database;
    }

    public void runOnWorker(Runnable r) {
        r.run();
    }
}
