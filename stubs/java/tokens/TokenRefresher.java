// Stand-in for firebase-auth's token refresher, which no registry serves: only its logger.
package tokens;

public class TokenRefresher {
    public static final Log logger = new Log();

    public static class Log {
        public void logInfo(String msg) {
            android.util.Log.i("TokenRefresher", msg);
        }
    }
}
