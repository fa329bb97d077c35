/*
 * Feeds messages into MyFirebaseMessagingService and checks how NotificationsActivity lists them.
 * push() builds a RemoteMessage whose data entry is one JSON string holding title, message and
 * timestamp; the first test also sends a notification-style message through the gcm.n keys. The
 * screen is opened from the dashboard card, made visible, and the main looper is idled so the
 * RecyclerView lays out its rows before rows() reads them. The stored messages are shown newest
 * first, one row per message.
 */
package com.selteza.gras.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.selteza.gras.R;
import com.selteza.gras.service.MyFirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        AppHost.startProcess();
        // One service instance is created per test and used by every push in it.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** A push with a data payload, as the platform hands it to the app's messaging service. */
    private void push(String title, String message) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("from", "1234567890");
        // The whole payload goes under the single data key as a JSON string.
        bundle.putString("data", new JSONObject().put("title", title).put("message", message).put("timestamp", "2024-04-01 10:00:00").toString());
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    /** The notifications screen as the dashboard's card opens it. */
    private NotificationsActivity open() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.cv_notifications).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), intent.getComponent().getClassName());
        // visible() attaches the window and the looper idle runs the pending layout; without them
        // the list would have no children to read.
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Each row shown, as "title: text". */
    private List<String> rows(NotificationsActivity screen) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.rv_noti);
        // Only rows laid out as children are read, so this lists what is on screen, not the
        // adapter's full count.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_noti_title)).getText() + ": " + ((TextView) row.findViewById(R.id.tv_noti)).getText());
        }
        return rows;
    }

    @Test
    public void theStoredMessagesAreListedNewestFirst() throws Exception {
        Bundle notification = new Bundle();
        notification.putString("from", "1234567890");
        // The gcm.n keys carry the title and body as a notification message rather than as a data
        // payload.
        notification.putString("gcm.n.e", "1");
        notification.putString("gcm.n.title", "Portal closed");
        notification.putString("gcm.n.body", "No payments on Sunday");
        service.onMessageReceived(new RemoteMessage(notification));
        push("New rates", "From April");

        NotificationsActivity screen = open();
        assertEquals(screen.getString(R.string.Notifications), screen.getSupportActionBar().getTitle());
        // The later push is listed first.
        assertEquals(List.of("New rates: From April", "Portal closed: No payments on Sunday"), rows(screen));

        // A tap reaches the screen's row listener, which opens nothing.
        assertTrue(((RecyclerView) screen.findViewById(R.id.rv_noti)).getChildAt(0).performClick());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTitleStaysWithItsMessageWhenEitherIsEmpty() throws Exception {
        // The screen shows no rows before anything has been pushed.
        assertEquals(List.of(), rows(open()));

        push("New rates", "From April");
        push("", "Closed on 1 May");
        push("Holiday", "");
        // An empty title or text still gets the colon separator, so each title stays paired with
        // its own message, newest first.
        assertEquals(List.of("Holiday: ", ": Closed on 1 May", "New rates: From April"), rows(open()));
    }
}
