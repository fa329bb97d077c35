// Stand-in for a measurement runtime component (play-services-measurement-impl), which no registry
// serves (type and constructor only).
package measurement;

public class Registry {

    public Registry(MeasurementCore core) {
    }
}
