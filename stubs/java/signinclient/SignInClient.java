// Stand-in for play-services-base's sign-in client (the copies also call it signin.SignInSession),
// which no registry serves.
package signinclient;

import signin.SignInResponseReceiver;

public interface SignInClient {
    void signIn(SignInResponseReceiver receiver);

    void disconnect();
}
