// Stand-in for a measurement runtime flag key (play-services-measurement-impl), which is served
// only under obfuscated names: its name; no flag source here, so no debug flag is set.
package measurement;

public class FlagKey {
    public String name;

    public static boolean checkFlag(String key) {
        return false;
    }
}
