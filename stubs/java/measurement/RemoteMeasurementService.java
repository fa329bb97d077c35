// Stand-in for IMeasurementService as the measurement service client sees it
// (play-services-measurement-impl), which is served only under obfuscated names: the reset call.
package measurement;

import android.os.RemoteException;

import app.analytics.AppMetadata;

public interface RemoteMeasurementService {
    void resetData(AppMetadata metadata) throws RemoteException;
}
