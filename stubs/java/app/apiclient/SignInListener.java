// Stand-in for play-services-base's SignInConnectionListener, served, but not in the build (see
// README) (type only).
package app.apiclient;

public interface SignInListener {
}
