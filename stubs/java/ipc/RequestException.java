// Stand-in for play-services-cloud-messaging's request exception, served only under an obfuscated
// name that changes between releases.
package ipc;

public class RequestException extends Exception {

    public RequestException(int code, String message) {
        super(message);
    }
}
