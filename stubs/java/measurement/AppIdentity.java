// Stand-in for the measurement runtime's app-identity component (play-services-measurement-impl),
// which is served only under obfuscated names: its ids and start-up state.
package measurement;

public class AppIdentity {
    public final Object owner;
    public boolean initialized;
    public String appId;
    public String gmpAppId;

    public AppIdentity(MeasurementCore core) {
        this.owner = core;
    }

    public void initComponent() {
    }

    public void onInitialize() {
    }

    public void checkInitialized() {
    }
}
