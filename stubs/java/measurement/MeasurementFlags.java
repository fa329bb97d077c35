// Stand-in for the measurement runtime's flag table (play-services-measurement-impl), which no
// registry serves: a flag holds its default value.
package measurement;

public class MeasurementFlags {
    public static final Flag<String> startupFlag = new Flag<>(null);
    public static final Flag<String> queryFlag = new Flag<>(null);

    public static class Flag<V> {
        private final V defaultValue;

        public Flag(V defaultValue) {
            this.defaultValue = defaultValue;
        }

        public V get() {
            return defaultValue;
        }
    }
}
