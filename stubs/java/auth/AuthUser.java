// Stand-in for firebase-auth's signed-in user, which no registry serves: its token data.
package auth;

import tokendata.TokenInfo;

public class AuthUser {
    private final TokenInfo tokenInfo;

    public AuthUser(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public TokenInfo tokenInfo() {
        return tokenInfo;
    }
}
