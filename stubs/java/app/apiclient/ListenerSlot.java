// Stand-in for play-services-base's ListenerHolder.ListenerKey, which no registry serves (type
// only).
package app.apiclient;

public class ListenerSlot {

    public static class Key<L> {
    }
}
