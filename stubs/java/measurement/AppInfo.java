// Stand-in for the measurement runtime's stored app row (play-services-measurement-impl), which is
// served only under obfuscated names: its app instance id.
package measurement;

public class AppInfo {
    private String appInstanceId;

    public String getAppInstanceId() {
        return appInstanceId;
    }
}
