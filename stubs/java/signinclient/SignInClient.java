// Stand-in for play-services-base's sign-in client (the copies also call it signin.SignInSession),
// served, but not in the build (see README).
package signinclient;

import signin.SignInResponseReceiver;

public interface SignInClient {
    void signIn(SignInResponseReceiver receiver);

    void disconnect();
}
