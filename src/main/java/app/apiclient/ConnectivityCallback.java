/*
 * Relays background-state changes to the ApiManager's handler as message 1, with the flag as a
 * Boolean. The change is then handled on that handler's thread rather than the caller's.
 */
package app.apiclient;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.api.internal.BackgroundDetector;

public final class ConnectivityCallback implements BackgroundDetector.BackgroundStateChangeListener {

  public final ApiManager owner;

  public ConnectivityCallback(ApiManager manager) {
    this.owner = manager;
  }

  @Override
  public final void onBackgroundStateChanged(boolean connected) {
    Handler handler = this.owner.handler;
    Message message = handler.obtainMessage(1, Boolean.valueOf(connected));
    handler.sendMessage(message);
  }

}
