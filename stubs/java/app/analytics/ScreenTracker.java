// Stand-in for the measurement runtime's current-screen service (play-services-measurement-impl),
// which is served only under obfuscated names: it keeps the screen applied last.
package app.analytics;

public class ScreenTracker {
    public ScreenInfo pendingScreen;
    private final RemoteServiceClient serviceClient;
    private ScreenInfo current;

    public ScreenTracker(RemoteServiceClient serviceClient) {
        this.serviceClient = serviceClient;
    }

    public static void applyScreen(ScreenTracker tracker, ScreenInfo screen) {
        tracker.current = screen;
    }

    public RemoteServiceClient serviceClient() {
        return serviceClient;
    }

    public ScreenInfo getEventContext() {
        return current;
    }
}
