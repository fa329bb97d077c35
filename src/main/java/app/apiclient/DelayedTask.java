/*
 * Runs one of three delayed actions chosen by kind. Kind 0 reports a failed sign-in to the
 * handler's connector, kind 1 calls a holder's canceled listener under its lock if one is set, and
 * any other kind fails a messenger connection that is still in state 1 with a binding timeout.
 */
package app.apiclient;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.OnCanceledListener;

import ipc.MessengerConnection;
import tasks.CanceledListenerHolder;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;


    public DelayedTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                // Fail the connection if it is still binding.
                MessengerConnection client = (MessengerConnection) this.target;
                // Because the state is checked under the connection's lock, a connection that left
                // state 1 in the meantime is left alone.
                synchronized (client) {
                    if (client.state == 1) {
                        client.fail(1, "Timed out while binding");
                    }
                }
                return;
            case 1:
                synchronized (((CanceledListenerHolder)target).lock) {
                    if (((CanceledListenerHolder)target).listener != null) {
                        ((OnCanceledListener)((CanceledListenerHolder)target).listener).onCanceled();
                    }
                }
                return;
            case 0:
                ((ApiManager.SignInConnector) ((ClientSignInHandler)this.target).manager).onFailure(new ConnectionResult(4));
        }
    }
}
