/*
 * Wraps android.util.Log for one tag and prefixes every message with an optional bracketed list of
 * labels. The constructor builds the prefix and caches the lowest level at which the tag may log.
 * debug and verbose check that cached level, while info and error always write.
 */
package util.log;

import android.util.Log;

import java.util.Locale;

import com.google.android.gms.common.internal.GmsLogger;

public final class TaggedLogger {
    public final int level;
    public final String prefix;
    public final String tag;

    public final void debug(String str, Object... objArr) {
        // 3 is Log.DEBUG. The level is read once at construction, so later changes to the tag's
        // loggable setting are not seen.
        if (this.level <= 3) {
            Log.d(this.tag, format(str, objArr));
        }
    }

    public final void error(String str, Object... objArr) {
        Log.e(this.tag, format(str, objArr));
    }

    public final String format(String str, Object... objArr) {
        // Without arguments the text is used as is, so a literal % needs no escaping. With
        // arguments, Locale.US keeps number formatting independent of the device locale.
        if (objArr.length > 0) {
            str = String.format(Locale.US, str, objArr);
        }
        return this.prefix.concat(str);
    }

    public final void info(String str, Object... objArr) {
        Log.i(this.tag, format(str, objArr));
    }

    // Lowest loggable level for the tag, or one above ASSERT when none is loggable
    private int level() {
        for (int i = 2; 7 >= i; i++) {
            if (Log.isLoggable(this.tag, i)) {
                return i;
            }
        }
        return 8;
    }

    public final void verbose(String str, Object... objArr) {
        // 2 is Log.VERBOSE.
        if (this.level <= 2) {
            Log.v(this.tag, format(str, objArr));
        }
    }

    public TaggedLogger(String str, String... strArr) {
        String prefix;
        if (strArr.length == 0) {
            prefix = "";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append('[');
            for (String part : strArr) {
                // A comma goes before every part except the first, so ("a","b") gives "[a,b] ". An
                // empty first part leaves the builder at length 1, so ("","b") gives "[b] ".
                if (stringBuilder.length() > 1) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(part);
            }
            stringBuilder.append(']');
            stringBuilder.append(' ');
            prefix = stringBuilder.toString();
        }
        this.prefix = prefix;
        this.tag = str;
        new GmsLogger(this.tag);
        this.level = level();
    }
}
