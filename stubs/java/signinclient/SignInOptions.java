// Stand-in for play-services-base's SignInOptions (the copies also call it signin.SignInConfig),
// served, but not in the build (see README) (type only).
package signinclient;

public class SignInOptions {
}
