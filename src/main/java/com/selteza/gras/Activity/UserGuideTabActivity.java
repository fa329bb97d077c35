package com.selteza.gras.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.p_2;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selteza.gras.R;

import app.base.f_2;

import fragments.CircularsFragment;
import fragments.DownloadLinksFragment;
import fragments.PresentationFragment;
import fragments.UserGuideFragment;

import java.util.ArrayList;

public class UserGuideTabActivity extends f_2 {

    public ViewPager viewPager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        v().p(true);
        v().r();
        v().w(getResources().getString(R.string.userguidecirculars));
        v().v("");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(r());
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
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final class TabPagerAdapter extends p_2 {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public TabPagerAdapter(i_2 fm) {
            super(fm);
        }

        @Override
        public final int c() {
            return fragments.size();

        }

        @Override
        public final CharSequence d(int position) {
            return (titles.get(position));
        }

        public final void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
