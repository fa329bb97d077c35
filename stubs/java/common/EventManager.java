// Stand-in for play-services-base's GmsClientEventManager, served, but not in the build (see
// README): the state it asks its client for.
package common;

public class EventManager {

    public interface ConnectionState {
        void onComplete();

        boolean isConnected();
    }
}
