// Stand-in for the measurement runtime's runnable scheduled on its worker
// (play-services-measurement-impl), which no registry serves.
package app.analytics;

public abstract class ScheduledRunnable {
    public long scheduledTime;

    public abstract void execute();
}
