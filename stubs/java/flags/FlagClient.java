// Stand-in for play-services-flags' flag value provider, served, but not in the build (see README).
// No flag service is served here, so it never becomes ready and flags read their defaults.
package flags;

import android.content.Context;

public class FlagClient {
    public boolean ready;
    public FlagService service;

    public void init(Context context) {
    }
}
