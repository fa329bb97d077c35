// Stand-in for play-services-flags' FlagRegistry, which no registry serves (type only).
package flags;

public class FlagLoader {
}
