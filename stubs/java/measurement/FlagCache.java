// Stand-in for the measurement runtime's Phenotype/Gservices flag cache
// (play-services-measurement-impl), which is served only under obfuscated names: no flag source
// here, so it loads an empty map.
package measurement;

import java.util.HashMap;
import java.util.Map;

public class FlagCache {
    public final Object lock = new Object();
    public HashMap cached;

    public Map load() {
        return new HashMap();
    }
}
