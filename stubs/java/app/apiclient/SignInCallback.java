// Stand-in for play-services-base's sign-in coordinator callback, served, but not in the build (see
// README) (type only).
package app.apiclient;

public interface SignInCallback {
}
