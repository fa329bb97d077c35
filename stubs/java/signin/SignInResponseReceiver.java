// Stand-in for play-services-base's sign-in callbacks base, served, but not in the build (see
// README).
package signin;

public abstract class SignInResponseReceiver {

    public SignInResponseReceiver() {
    }

    public abstract void onSignInResponse(SignInResponse response);
}
