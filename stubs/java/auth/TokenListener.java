// Stand-in for firebase-auth's token-refresh listener, which no registry serves (constructor only).
package auth;

import com.google.firebase.auth.FirebaseAuth;

public class TokenListener {

    public TokenListener(FirebaseAuth auth) {
    }
}
