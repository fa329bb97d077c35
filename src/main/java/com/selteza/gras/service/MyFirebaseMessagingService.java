/*
 * Receives push messages and records them. A notification payload in the foreground is rebroadcast
 * locally under the pushNotification action, plays the bundled raw notification sound and is
 * appended to the spNotificationInfo preferences. In the background it only shows a toast. A data
 * payload goes through handlePushJson, which appends to the same preferences in either state and
 * broadcasts and plays the sound only in the foreground. Stored titles and messages are each one
 * string joined with slashes, and notiCount stores the service's running counter.
 */
package com.selteza.gras.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppStateChecker;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "MyFirebaseMessagingService";

	public SharedPreferences pref;
	/**
	 * In-memory counter that starts at 0 for each service instance; each stored message increments
	 * it, and the new value overwrites notiCount in preferences.
	 */
	public int notiCount =0;

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.e(TAG, "From: " + remoteMessage.getFrom());


		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
			String title = remoteMessage.getNotification().getTitle();
			String message = remoteMessage.getNotification().getBody();


			// The foreground check gates the broadcast, the sound and the stored entry, so a
			// background notification payload is not recorded.
			if (!AppStateChecker.isAppInBackground(getApplicationContext())) {
				Intent pushNotification = new Intent("pushNotification");
				pushNotification.putExtra("message", message);
				// LocalBroadcastManager delivers only inside this app's process, to receivers
				// registered for the pushNotification action.
				LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
				Context context = getApplicationContext();
				try {
					// Looks up the sound by name under res/raw of this package. Any failure to
					// load or play it is printed and ignored, so the message is still stored.
					Uri notification = Uri.parse("android.resource://"
							+ context.getPackageName() + "/raw/notification");
					Ringtone r = RingtoneManager.getRingtone(context, notification);
					r.play();
				} catch (Exception e) {
					e.printStackTrace();
				}
				pref = getSharedPreferences("spNotificationInfo", 0);
				String messagepref = pref.getString("message", "");
				String titlepref = pref.getString("title", "");

				pref = getApplicationContext().getSharedPreferences("spNotificationInfo", 0); // 0 - for private mode
				SharedPreferences.Editor editor = pref.edit();
				// Appends with a slash separator: a stored title A and a new title B become A/B,
				// and the first title B after an empty store becomes /B.
				editor.putString("title", titlepref + "/" + title);
				editor.putString("message", messagepref + "/" + message);
				editor.putInt("notiCount", ++notiCount);
				// commit writes synchronously on this thread before returning.
				editor.commit(); // commit changes
			} else {

				// A toast must be shown on the main thread, so it is posted to the main looper
				// from the messaging callback thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "app is in background", Toast.LENGTH_LONG).show();
					}
				});

			}

		}

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

			try {
				// The data map is turned into text with toString and parsed as JSON; any failure
				// here is only logged.
				JSONObject json = new JSONObject(remoteMessage.getData().toString());
				handlePushJson(json);
			} catch (Exception e) {
				Log.e(TAG, "Exception: " + e.getMessage());
			}
		}

	}


	/**
	 * Parsing the push notification json
	 */
	public void handlePushJson(JSONObject json) {

		Log.e(TAG, "push json: " + json.toString());

		try {
			// Expects a nested data object holding title, message and timestamp strings. The
			// timestamp is read only to require its presence, and a missing key throws
			// JSONException, so nothing is stored or broadcast.
			JSONObject data = json.getJSONObject("data");

			String title = data.getString("title");
			String message = data.getString("message");
			data.getString("timestamp");


			pref = getSharedPreferences("spNotificationInfo", 0);

			String messagepref = pref.getString("message", "");
			String titlepref = pref.getString("title", "");
			// The counter and stored strings are updated before the foreground check, so data
			// messages received in the background are recorded too.
			notiCount++;

			pref = getApplicationContext().getSharedPreferences("spNotificationInfo", 0); // 0 - for private mode
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("title", titlepref + "/" + title);
			editor.putString("message", messagepref + "/" + message);
			editor.putInt("notiCount", notiCount);
			editor.commit(); // commit changes

			if (!AppStateChecker.isAppInBackground(getApplicationContext())) {
				// app is in foreground, broadcast the push message
				Intent pushNotification = new Intent("pushNotification");
				pushNotification.putExtra("message", message);
				LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

				// play notification sound
				try {
					Context context = getApplicationContext();
					Uri notification = Uri.parse("android.resource://"
							+ context.getPackageName() + "/raw/notification");
					Ringtone r = RingtoneManager.getRingtone(context, notification);
					r.play();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (JSONException e) {
			Log.e(TAG, "Json Exception: " + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
		}
	}
}
