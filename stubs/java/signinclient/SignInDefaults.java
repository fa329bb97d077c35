// Stand-in for play-services-base's holder of the default sign-in builder, which no registry
// serves.
package signinclient;

public class SignInDefaults {
    public static final DefaultSignInBuilder builder = new DefaultSignInBuilder();
}
