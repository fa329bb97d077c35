// Stand-in for play-services-flags' FlagRegistry, served, but not in the build (see README) (type
// only).
package flags;

public class FlagLoader {
}
