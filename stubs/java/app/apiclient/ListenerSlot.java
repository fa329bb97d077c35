// Stand-in for play-services-base's ListenerHolder.ListenerKey, served, but not in the build (see
// README) (type only).
package app.apiclient;

public class ListenerSlot {

    public static class Key<L> {
    }
}
