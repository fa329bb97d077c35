// Stand-in for play-services-base's registered-listener holder, which no registry serves (type
// only).
package app.apiclient;

public class ListenerRegistration {
}
