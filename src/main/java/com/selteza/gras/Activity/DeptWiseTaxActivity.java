/*
 * Shows a three-page colored pager with a tab indicator and turns the pages on a timer. onCreate
 * builds matching color and label lists, hands them to ChallanPagerAdapter and starts a Timer
 * whose task moves to the UI thread to advance the pager, wrapping from the last page to the
 * first; onDestroy stops that timer.
 */
package com.selteza.gras.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

import app.transaction.ChallanPagerAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DeptWiseTaxActivity extends AppCompatActivity {

    public ViewPager viewPager;
    /**
     * Matches labels index for index; its size sets where the auto-scroll wraps.
     */
    public ArrayList<Integer> colors;
    public ArrayList<String> labels;
    public TabLayout indicator;
    /**
     * Created in onCreate and cancelled in onDestroy; a cancelled Timer cannot be scheduled again.
     */
    public Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_wise_tax);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.deptwiseTax));
        getSupportActionBar().setSubtitle("");

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (TabLayout) findViewById(R.id.indicator);

        colors = new ArrayList<>();
        colors.add(Color.RED);
        colors.add(Color.GREEN);
        colors.add(Color.BLUE);

        labels = new ArrayList<>();
        labels.add("RED");
        labels.add("GREEN");
        labels.add("BLUE");

        final ChallanPagerAdapter pagerAdapter = new ChallanPagerAdapter(DeptWiseTaxActivity.this, colors,labels);
        viewPager.setAdapter(pagerAdapter);
        // Passing false turns off TabLayout's auto-refresh, so the tabs are not rebuilt on later
        // adapter changes.
        indicator.setupWithViewPager(viewPager,false);
        // Advance the pager every 6 seconds after a 4 second delay
        timer = new Timer();
        timer.scheduleAtFixedRate(new AutoScrollTask(), 4000, 6000);
    }

    @Override
    public void onDestroy() {
        // The pages stop turning with the screen.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Runs on the Timer's own thread, so the pager is moved inside runOnUiThread. With three
     * colors the last index is 2, so the pages go 0, 1, 2 and then back to 0.
     */
    public final class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (viewPager.getCurrentItem() < colors.size() - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }

            });
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
