// Stand-in for one level channel of the measurement runtime's logger
// (play-services-measurement-impl), which is served only under obfuscated names: each call writes
// "message: a, b" to the log under the tag "FA", under all the names the copies use.
package measurement;

import android.util.Log;

public class LogChannel {
    private final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String msg) {
        Log.println(priority, "FA", msg);
    }

    public void log(String msg, Object a) {
        log(msg + ": " + a);
    }

    public void log(String msg, Object a, Object b) {
        log(msg + ": " + a + ", " + b);
    }

    public void logWithValue(String msg, Object a) {
        log(msg, a);
    }

    public void logValue(String msg, Object a) {
        log(msg, a);
    }

    public void logValues(String msg, Object a, Object b) {
        log(msg, a, b);
    }

    public void logBoth(String msg, Object a, Object b) {
        log(msg, a, b);
    }
}
