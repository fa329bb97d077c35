/*
 * Runs posted StateRunnables on the looper's thread while holding the manager's lock.
 */
package app.apiclient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class StateHandler extends Handler {

    public final ClientStateManager owner;

    public StateHandler(ClientStateManager owner, Looper loop) {
        super(loop);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                StateRunnable runnable = (StateRunnable) msg.obj;
                owner.lock.lock();
                try {
                    // A runnable created for a state that has since been replaced does nothing.
                    if (owner.state == runnable.state) {
                        runnable.run();
                    }
                    return;
                } finally {
                    owner.lock.unlock();
                }
            case 2:
                // Message 2 rethrows its RuntimeException on the handler thread.
                throw (RuntimeException) msg.obj;
            default:
                // Unknown ids are only logged.
                Log.w("GACStateManager", (new StringBuilder(31)).append("Unknown message id: ").append(msg.what).toString());
        }
    }

}
