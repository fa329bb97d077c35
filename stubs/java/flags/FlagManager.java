// Stand-in for play-services-flags' Singletons, served, but not in the build (see README): the one
// flag loader and client.
package flags;

public class FlagManager {
    public static FlagManager instance = new FlagManager();
    public final FlagLoader loader = new FlagLoader();
    public final FlagClient client = new FlagClient();
}
