// Stand-in for the measurement runtime's flag table read through the config
// (play-services-measurement-impl), which is served only under obfuscated names: the two flags the
// copies name.
package app.analytics;

public class AnalyticsFlags {
    public static final Flag installTimeFlag = new Flag();
    public static final Flag stringFlag = new Flag();

    public static class Flag {
    }
}
