// Stand-in for a measurement runtime start-up component (play-services-measurement-impl), which no
// registry serves.
package measurement;

public class LocalStore {

    public LocalStore(MeasurementCore core) {
    }

    public void initComponent() {
    }
}
