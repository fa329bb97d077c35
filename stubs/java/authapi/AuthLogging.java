// Stand-in for firebase-auth's logger holder, which no registry serves: a logger under the tag
// "FirebaseAuth".
package authapi;

import util.log.TaggedLogger;

public class AuthLogging {
    public static final TaggedLogger logger = new TaggedLogger("FirebaseAuth");
}
