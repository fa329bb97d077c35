// Stand-in for play-services-base's SignInOptions (the copies also call it signin.SignInConfig),
// which no registry serves (type only).
package signinclient;

public class SignInOptions {
}
