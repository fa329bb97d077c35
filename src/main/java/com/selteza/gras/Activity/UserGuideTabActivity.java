/*
 * Shows four pages (user guide, circulars, download links and a presentation) as swipeable tabs
 * under an action bar with an up arrow. onCreate fills a TabPagerAdapter with each fragment and
 * its title, sets it on the ViewPager, then links the TabLayout, which creates one tab per page
 * from the adapter's titles.
 */
package com.selteza.gras.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selteza.gras.R;

import androidx.appcompat.app.AppCompatActivity;

import fragments.CircularsFragment;
import fragments.DownloadLinksFragment;
import fragments.PresentationFragment;
import fragments.UserGuideFragment;

import java.util.ArrayList;

public class UserGuideTabActivity extends AppCompatActivity {

    public ViewPager viewPager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(getResources().getString(R.string.userguidecirculars));
        getSupportActionBar().setSubtitle("");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // All four pages are added before setAdapter, so the count the pager first reads already
        // includes them; pages added later would need the adapter to report a data change.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new UserGuideFragment(),
                getResources().getString(R.string.userGuide));
        adapter.addFragment(new CircularsFragment(),
                getResources().getString(R.string.grasCirculars));
        adapter.addFragment(new DownloadLinksFragment(),
                getResources().getString(R.string.downloadLinks));
        adapter.addFragment(new PresentationFragment(),
                getResources().getString(R.string.presentation));
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Must come after setAdapter, because the tabs are built from the adapter's page count and
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow behaves like the system back button.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps fragments and titles as parallel lists indexed by page position; addFragment appends
     * to both together, so position n always pairs a fragment with its own title.
     */
    public final class TabPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final int getCount() {
            return fragments.size();

        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return (titles.get(position));
        }

        public final void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
