// Stand-in for firebase-auth's flag holder for token refresh, which no registry serves: the
// refresh flag, off unless a flag service says otherwise.
package tokens;

import flags.Flag;

public class TokenFlags {
    public static final Flag.BooleanFlag refreshEnabled = new Flag.BooleanFlag(0, "token_refresh_enabled", false);
}
