// Stand-in for a measurement runtime store of the front end (play-services-measurement-impl), which
// is served only under obfuscated names: its package name and thread check.
package app.analytics;

public class AppDataStore {
    public String packageName;

    public void assertNotMainThread() {
    }
}
