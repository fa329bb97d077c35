// Stand-in for play-services-base's registered-listener holder, served, but not in the build (see
// README) (type only).
package app.apiclient;

public class ListenerRegistration {
}
