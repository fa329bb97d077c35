// Stand-in for play-services-flags' IFlagProvider, which no registry serves.
package flags;

import android.os.RemoteException;

public interface FlagService {
    boolean getBooleanFlagValue(String key, boolean defaultValue, int source) throws RemoteException;
}
