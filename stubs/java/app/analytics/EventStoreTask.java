// Stand-in for the measurement runtime's follow-up task on the event store
// (play-services-measurement-impl), which is served only under obfuscated names; with no service it
// has nothing to do.
package app.analytics;

public class EventStoreTask implements Runnable {

    public EventStoreTask(EventStore store, AppMetadata metadata, int kind) {
    }

    @Override
    public void run() {
    }
}
