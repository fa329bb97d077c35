// Stand-in for play-services-base's GmsClientEventManager, which no registry serves: the state
// it asks its client for.
package common;

public class EventManager {

    public interface ConnectionState {
        void onComplete();

        boolean isConnected();
    }
}
