// Stand-in for play-services-base's ListenerHolder, which no registry serves (type only).
package app.apiclient;

public class ListenerEntry<L> {
}
