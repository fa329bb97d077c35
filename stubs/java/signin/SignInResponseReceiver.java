// Stand-in for play-services-base's sign-in callbacks base, which no registry serves.
package signin;

public abstract class SignInResponseReceiver {

    public SignInResponseReceiver() {
    }

    public abstract void onSignInResponse(SignInResponse response);
}
