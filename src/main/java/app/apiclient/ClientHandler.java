/*
 * Handles messages on the client's looper. Id 1 resumes the client under its lock when it reports
 * that it should, id 2 passes the client to the reconnect-timeout handler, and any other id only
 * logs a warning.
 */
package app.apiclient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class ClientHandler extends Handler {

    public final ClientImpl client;

    public ClientHandler(ClientImpl client, Looper looper) {
        super(looper);
        this.client = client;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ClientImpl apiClient = this.client;
                // The lock is held across both the check and the resume, so the state cannot
                // change between them; finally releases it even on the early return.
                apiClient.lock.lock();
                try {
                    if (apiClient.shouldResume()) {
                        apiClient.resume();
                    }
                    return;
                } finally {
                    apiClient.lock.unlock();
                }
            case 2:
                ClientImpl.onReconnectTimeout(this.client);
                return;
            default:
                int i = msg.what;
                StringBuilder sb = new StringBuilder(31);
                sb.append("Unknown message id: ");
                sb.append(i);
                Log.w("GoogleApiClientImpl", sb.toString());
                return;
        }
    }
}
