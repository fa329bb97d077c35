// Stand-in for play-services-base's ListenerHolder, served, but not in the build (see README) (type
// only).
package app.apiclient;

public class ListenerEntry<L> {
}
