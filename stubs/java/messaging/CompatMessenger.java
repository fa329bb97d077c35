// Stand-in for play-services-cloud-messaging's package-private IMessengerCompat proxy, which no
// registry serves under a usable name: the binder it wraps.
package messaging;

import android.os.IBinder;

public class CompatMessenger {
    public final IBinder binder;

    public CompatMessenger(IBinder binder) {
        this.binder = binder;
    }
}
