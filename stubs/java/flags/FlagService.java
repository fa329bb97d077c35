// Stand-in for play-services-flags' IFlagProvider, served, but not in the build (see README).
package flags;

import android.os.RemoteException;

public interface FlagService {
    boolean getBooleanFlagValue(String key, boolean defaultValue, int source) throws RemoteException;
}
