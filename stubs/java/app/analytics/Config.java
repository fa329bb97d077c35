// Stand-in for a measurement runtime config of the front end (play-services-measurement-impl),
// which is served only under obfuscated names: no flag is on and it is no debug build.
package app.analytics;

public class Config {

    public boolean isFlagEnabled(String pkg, Flags.Flag flag) {
        return false;
    }

    public boolean isDebug() {
        return false;
    }
}
