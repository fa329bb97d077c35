// Stand-in for play-services-base's default sign-in client builder, which no registry serves (type
// only).
package signinclient;

import api.ApiSpec;

public class DefaultSignInBuilder extends ApiSpec.ClientFactory<SignInClient, SignInOptions> {
}
