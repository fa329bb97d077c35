// Stand-in for a shrinker-made helper class that MessengerIpcClient names (as a constructor marker
// and through e, which it calls just before throwing); nothing served holds it, and it does nothing.
package android.support.v4.media;

public class a_2 {

    public static void e(Object o) {
    }
}
