// Stand-in for firebase-iid's package-private RequestDeduplicator, whose map is private: the
// pending requests by key.
package messaging;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class RequestRegistry {
    public final Map<Pair<String, String>, Object> pendingRequests = new HashMap<>();
}
