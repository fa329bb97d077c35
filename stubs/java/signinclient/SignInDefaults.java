// Stand-in for play-services-base's holder of the default sign-in builder, served, but not in the
// build (see README).
package signinclient;

public class SignInDefaults {
    public static final DefaultSignInBuilder builder = new DefaultSignInBuilder();
}
