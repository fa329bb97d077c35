// Stand-in for play-services-flags' Flag and BooleanFlag, served, but not in the build (see
// README): key, default value and source.
package flags;

public abstract class Flag<T> {
    public final int source;
    public final String key;
    public final T defaultValue;

    public Flag(int source, String key, T defaultValue) {
        this.source = source;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static class BooleanFlag extends Flag<Boolean> {

        public BooleanFlag(int source, String key, Boolean defaultValue) {
            super(source, key, defaultValue);
        }
    }
}
