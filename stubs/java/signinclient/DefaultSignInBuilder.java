// Stand-in for play-services-base's default sign-in client builder, served, but not in the build
// (see README) (type only).
package signinclient;

import api.ApiSpec;

public class DefaultSignInBuilder extends ApiSpec.ClientFactory<SignInClient, SignInOptions> {
}
