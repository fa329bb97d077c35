// Stand-in for the measurement runtime's flag table of the front end
// (play-services-measurement-impl), which is served only under obfuscated names: the reset flag.
package app.analytics;

public class Flags {
    public static final Flag RESET_ENABLED = new Flag();

    public static class Flag {
    }
}
