// Stand-in for the measurement runtime's runnable scheduled on its worker
// (play-services-measurement-impl), which is served only under obfuscated names.
package app.analytics;

public abstract class ScheduledRunnable {
    public long scheduledTime;

    public abstract void execute();
}
