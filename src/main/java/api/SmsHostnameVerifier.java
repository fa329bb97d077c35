package api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

/**
 * Hostname verifier of the SMS gateway's HTTP client: the standard check that the certificate
 * names the host, as OkHttp makes it by default.
 */
public final class SmsHostnameVerifier implements HostnameVerifier {
    public static final SmsHostnameVerifier INSTANCE = new SmsHostnameVerifier();
    private static final HostnameVerifier STANDARD = new OkHttpClient().hostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return STANDARD.verify(hostname, session);
    }
}
