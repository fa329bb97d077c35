// Stand-in for firebase-auth's token response, which no registry serves: issue time, lifetime and
// refresh token.
package tokendata;

public class TokenInfo {
    public Long issuedAt;
    public Long expiresIn;
    public String refreshToken;
}
