// Stand-in for play-services-base's SignInConnectionListener, which no registry serves (type
// only).
package app.apiclient;

public interface SignInListener {
}
