// Stand-in for a library class that ConfigHolder names (merged into it by the shrinker); no registry
// serves it under this name. Only the members ConfigHolder uses.
package core;

public class StorageManager {
    public void start() {
    }

    public void stop() {
    }
}
