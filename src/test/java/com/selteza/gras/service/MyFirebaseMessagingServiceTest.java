/*
 * Exercises the push message service the way the messaging library calls it: each message is built
 * from a bundle, delivered on a worker thread, and then the main looper is idled. Setup registers
 * the app's sound with the shadow media player and turns the ringer up. It also records every
 * local "pushNotification" broadcast and every created player, so tests can see what was announced
 * and what sounded. Results are read back from the "spNotificationInfo" preferences. Process
 * importance decides whether a message is also broadcast and sounded.
 */
package com.selteza.gras.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> broadcasts = new ArrayList<>();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        // Creates the manifest's content providers, through which Firebase starts, and clears
        // statics left over from the previous test.
        AppHost.startProcess();
        // The device can play the app's sound and its ringer is on.
        Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/raw/notification");
        // Without registered media info the shadow player cannot prepare this resource; here it
        // gets a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the "message" extra is kept, so the list holds the bodies in broadcast
                // order.
                broadcasts.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("pushNotification"));
        // create() runs only onCreate; no intent is bound.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** A message as the platform hands it to the service: its bundle's keys and values. */
    private void receive(String... keysAndValues) throws Exception {
        Bundle bundle = new Bundle();
        // The sender and a message id are always present in a real delivery; nanoTime keeps each
        // id distinct within a test.
        bundle.putString("from", "1234567890");
        bundle.putString("google.message_id", "0:" + System.nanoTime());
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        // the library delivers each message on its own worker thread, which has no looper
        FutureTask<Void> delivery = new FutureTask<>(() -> service.onMessageReceived(new RemoteMessage(bundle)), null);
        new Thread(delivery).start();
        // get() blocks until the service returns and rethrows any exception it raised, wrapped in
        // ExecutionException, so a failure inside the service fails the test.
        delivery.get();
        // Runs what the service posted to the main thread, such as local broadcast delivery.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void notification(String title, String body) throws Exception {
        // "gcm.n.e" set to "1" marks the bundle as a notification message, so the message carries
        // a notification with this title and body.
        receive("gcm.n.e", "1", "gcm.n.title", title, "gcm.n.body", body);
    }

    /** The importance the system gives the app's process (foreground while a screen is shown). */
    private void processImportance(int importance) {
        // Replaces the shadow activity manager's process list with this single entry, so any
        // lookup of the app's process sees the given importance.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[] {app.getPackageName()});
        process.importance = importance;
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(process);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    private SharedPreferences stored() {
        // Mode 0 is MODE_PRIVATE.
        return app.getSharedPreferences("spNotificationInfo", 0);
    }

    private boolean sounded() {
        for (ShadowMediaPlayer player : players) {
            // A player counts only while in STARTED; one created but never started, or already
            // completed, does not.
            if (player.getState() == ShadowMediaPlayer.State.STARTED) return true;
        }
        return false;
    }

    @Test
    public void aNotificationInTheForegroundIsStoredBroadcastAndSounded() throws Exception {
        notification("Portal closed", "No payments on Sunday");
        notification("Portal open", "Payments again");
        // Each title and body is appended after a '/', so two notifications give "/first/second",
        // and the count rises by one for each.
        assertEquals("/Portal closed/Portal open", stored().getString("title", null));
        assertEquals("/No payments on Sunday/Payments again", stored().getString("message", null));
        assertEquals(2, stored().getInt("notiCount", 0));
        assertEquals(List.of("No payments on Sunday", "Payments again"), broadcasts);
        assertTrue(sounded());
    }

    @Test
    public void aNotificationInTheBackgroundOnlyShowsAToast() throws Exception {
        // IMPORTANCE_CACHED puts the app in the background; the first test sets no importance and
        // expects foreground behaviour.
        processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        notification("Portal closed", "No payments on Sunday");
        assertEquals("app is in background", ShadowToast.getTextOfLatestToast());
        // A background notification writes nothing at all to the preferences.
        assertEquals(0, stored().getAll().size());
        assertEquals(0, broadcasts.size());
        assertEquals(false, sounded());
    }

    @Test
    public void aDataMessageIsStoredAlwaysAndAnnouncedInTheForeground() throws Exception {
        processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        // The payload is a JSON string under the "data" key, with title, message and timestamp
        // fields.
        receive("data", "{\"title\":\"New rates\",\"message\":\"From April\",\"timestamp\":\"2024-03-01 10:00:00\"}");
        assertEquals("/New rates", stored().getString("title", null));
        assertEquals("/From April", stored().getString("message", null));
        assertEquals(1, stored().getInt("notiCount", 0));
        assertEquals(0, broadcasts.size());
        assertEquals(false, sounded());

        // Back in the foreground, the second data message is appended to the first, and it is the
        // only one broadcast.
        processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        receive("data", "{\"title\":\"Holiday\",\"message\":\"Closed on 1 May\",\"timestamp\":\"2024-04-20 09:00:00\"}");
        assertEquals("/New rates/Holiday", stored().getString("title", null));
        assertEquals("/From April/Closed on 1 May", stored().getString("message", null));
        assertEquals(List.of("Closed on 1 May"), broadcasts);
        assertTrue(sounded());
    }

    @Test
    public void aDataMessageWithoutItsFieldsIsDropped() throws Exception {
        // Three malformed cases: JSON without "timestamp", a "data" value that is not JSON, and
        // the fields as top-level keys with no "data" key. None of them is stored or broadcast.
        receive("data", "{\"title\":\"New rates\",\"message\":\"From April\"}");
        receive("data", "Portal closed");
        receive("title", "New rates", "message", "From April", "timestamp", "2024-03-01");
        assertEquals(0, stored().getAll().size());
        assertEquals(0, broadcasts.size());
    }
}
