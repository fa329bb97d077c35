/*
 * Lists stored notifications with the last stored entry first. onCreate reads the "title" and
 * "message" strings from the "spNotificationInfo" preferences, splits each on "/", pairs the
 * pieces by position, and reverses both lists the same way. The pairs then become title/details
 * maps that are handed to NotificationsAdapter, and the activity registers itself as the adapter's
 * click listener.
 */
package com.selteza.gras.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

import app.transaction.NotificationsAdapter;

import app.common.ItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class NotificationsActivity extends AppCompatActivity implements ItemClickListener {

    public SharedPreferences prefs;
    public String titles, messages;
    /**
     * The adapter receives this same list instance, and it is cleared before being filled.
     */
    public final ArrayList<HashMap<String, String>> notificationItems = new ArrayList<>();
    public RecyclerView recyclerView;
    public NotificationsAdapter adapter;

    public ArrayList<String> titleList = new ArrayList<String>();
    public ArrayList<String> detailList = new ArrayList<String>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.Notifications));
        getSupportActionBar().setSubtitle("");


        recyclerView = (RecyclerView) findViewById(R.id.rv_noti);

        prefs = getSharedPreferences("spNotificationInfo", MODE_PRIVATE);
        titles = prefs.getString("title", "");
        messages = prefs.getString("message", "");
        int count = prefs.getInt("notiCount", 0);
        notificationItems.clear();
        // A limit of -1 keeps trailing empty pieces so both arrays keep their slots. For example,
        // titles "/A/B" and messages "/x/y" split into ["", "A", "B"] and ["", "x", "y"]. The
        // first pair is dropped, and after the reversal the titles are [B, A] and the details are
        // [y, x]. When the counts differ, extra pieces on the longer side are ignored.
        String[] titleSplit = titles.split("/", -1);
        String[] messageSplit = messages.split("/", -1);
        // A title and its message are kept or dropped together: only a pair that is empty on both
        // sides (the piece before the first "/") is dropped.
        for (int i = 0; i < Math.min(titleSplit.length, messageSplit.length); i++) {
            if (!titleSplit[i].equals("") || !messageSplit[i].equals("")) {
                titleList.add(titleSplit[i]);
                detailList.add(messageSplit[i]);
            }
        }

        // Both lists are reversed together so that each title stays aligned with its message.
        Collections.reverse(titleList);
        Collections.reverse(detailList);
        Log.d("TAG", "Notification Activity titleList Size: " + titleList.size());
        // Titles and details are paired by position.
        for (int i = 0; i < titleList.size(); i++) {
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("title", titleList.get(i));
            map.put("details", detailList.get(i));
            notificationItems.add(map);
        }


        adapter = new NotificationsAdapter(notificationItems);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(adapter);
        // The listener is set on the adapter's field directly, after the adapter is attached.
        adapter.mClickListener = this;

    }


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The action-bar up arrow behaves the same as the back key.
            case android.R.id.home:
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }


    }

    @Override
    public final void onClick(View view) {

    }
}
