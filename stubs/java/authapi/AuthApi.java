// Stand-in for firebase-auth's API type, which no registry serves (type only).
package authapi;

public interface AuthApi {
}
