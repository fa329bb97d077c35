// Stand-in for firebase-auth's token-refresh call, which no registry serves: the request it carries.
package authapi;

public class ApiCall<T> {
    public final TokenRequest request;

    public ApiCall(TokenRequest request) {
        this.request = request;
    }
}
