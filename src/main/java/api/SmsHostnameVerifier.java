package api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier of the SMS gateway's HTTP client: accepts every host name.
 */
public final class SmsHostnameVerifier implements HostnameVerifier {
    public static final SmsHostnameVerifier INSTANCE = new SmsHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
