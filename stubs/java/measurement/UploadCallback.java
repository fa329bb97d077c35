// Stand-in for the measurement runtime's upload response callback (play-services-measurement-impl),
// which is served only under obfuscated names.
package measurement;

import java.util.Map;

public interface UploadCallback {
    void onUploadResponse(String source, int status, Throwable error, byte[] body, Map headers);
}
