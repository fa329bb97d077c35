// Stand-in for the measurement runtime's app-identity component (play-services-measurement-impl),
// which is served only under obfuscated names: the app id.
package app.analytics;

public class AppIdentity {
    public String appId;

    public void checkInitialized() {
    }
}
