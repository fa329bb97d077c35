// Stand-in for firebase-auth's signed-in user, which no registry serves: its token data.
package auth;

import tokendata.TokenInfo;

public class AuthUser {
    private TokenInfo tokenInfo;

    public TokenInfo tokenInfo() {
        return tokenInfo;
    }
}
