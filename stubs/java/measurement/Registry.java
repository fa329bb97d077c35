// Stand-in for a measurement runtime component (play-services-measurement-impl), which is served
// only under obfuscated names (type and constructor only).
package measurement;

public class Registry {

    public Registry(MeasurementCore core) {
    }
}
