// Stand-in for the measurement runtime's current-screen record (play-services-measurement-impl),
// which is served only under obfuscated names; the copies also call it ExposureContext.
package app.analytics;

public class ScreenInfo {
    public String screenClass, screenName;
    public long screenId;
}
