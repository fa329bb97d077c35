// Stand-in for the measurement runtime's inactivity timer of SessionTracker
// (play-services-measurement-impl), which is served only under obfuscated names; with no service it
// has nothing to send.
package app.analytics;

public class InactivityTimer extends SessionTask {

    public InactivityTimer(SessionTracker tracker, AnalyticsService host) {
        super(host);
    }

    @Override
    public void onRun() {
    }
}
