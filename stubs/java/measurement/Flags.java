// Stand-in for the measurement runtime's upload flag holder (play-services-measurement-impl), which
// is served only under obfuscated names: upload retry, off by default.
package measurement;

public class Flags {
    public static final MeasurementFlags.Flag<Boolean> UPLOAD_RETRY = new MeasurementFlags.Flag<>(false);
}
