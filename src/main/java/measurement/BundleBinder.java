/*
 * Binder interface whose single remote call maps one Bundle to another.
 */
package measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BundleBinder extends IInterface {
    Bundle handleBundle(Bundle bundle) throws RemoteException;
}
