// Stand-in for firebase-auth's get-token request, which no registry serves: its token, user and
// callbacks.
package authapi;

import auth.AuthUser;

public class TokenRequest {
    public final String refreshToken;
    public AuthUser user;
    public Object callback;
    public Object errorCallback;

    public TokenRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
