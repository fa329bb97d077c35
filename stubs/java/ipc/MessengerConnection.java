// Stand-in for play-services-cloud-messaging's package-private messenger connection, which no
// registry serves under a usable name: its state and pending requests. Nothing binds here, so
// there is nothing to fail or unbind.
package ipc;

import android.util.SparseArray;

public class MessengerConnection {
    public int state;
    public final SparseArray<PendingRequest> requests = new SparseArray<>();

    public void fail(int code, String message) {
    }

    public void unbindIfIdle() {
    }
}
