/*
 * Callback contract shaped like BroadcastReceiver: it receives an intent and can obtain a
 * PendingResult to finish the work asynchronously.
 */
package app.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public interface ReceiverCallback {
    BroadcastReceiver.PendingResult goAsync();

    void onReceive(Context context, Intent intent);
}
