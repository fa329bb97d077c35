// Stand-in for play-services-base's sign-in coordinator callback, which no registry serves (type
// only).
package app.apiclient;

public interface SignInCallback {
}
