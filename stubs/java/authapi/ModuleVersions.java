// Stand-in for firebase-auth's record of remote and local module versions, which no registry
// serves.
package authapi;

import java.util.Map;

public class ModuleVersions {
    public final int remoteVersion;
    public final int localVersion;
    public final Map<String, Integer> methodVersions;
    public boolean versionCheck;

    public ModuleVersions(int remoteVersion, int localVersion, Map<String, Integer> methodVersions) {
        this.remoteVersion = remoteVersion;
        this.localVersion = localVersion;
        this.methodVersions = methodVersions;
    }
}
