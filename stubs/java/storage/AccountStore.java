// Stand-in for play-services-base's sign-in Storage, served, but not in the build (see README):
// values kept in the app's shared preferences, keyed "prefix:suffix".
package storage;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountStore {
    private static AccountStore instance;
    private final SharedPreferences preferences;

    private AccountStore(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static synchronized AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore(context.getApplicationContext());
        }
        return instance;
    }

    public static String key(String prefix, String suffix) {
        return prefix + ":" + suffix;
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
