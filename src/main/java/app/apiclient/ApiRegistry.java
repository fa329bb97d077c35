package app.apiclient;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Weakly held set of listener entries.
 */
public final class ApiRegistry {

    /**
     * Backed by a WeakHashMap, so entries drop out once nothing else references them.
     */
    public final Set<ListenerEntry<?>> pendingResults =
            Collections.newSetFromMap(new WeakHashMap<ListenerEntry<?>, Boolean>());

}
