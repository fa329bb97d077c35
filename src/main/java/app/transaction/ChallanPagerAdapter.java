/*
 * Supplies ViewPager pages by inflating one of three slider layouts per position, chosen by the
 * colour name at that position. The page view itself is the key returned from instantiateItem;
 * isViewFromObject compares that key by identity, and destroyItem removes it from the pager.
 */
package app.transaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.selteza.gras.R;

import java.util.List;

import paging.PageAdapter;

public final class ChallanPagerAdapter extends PageAdapter {

    public Context context;
    public List<Integer> layoutIds;
    public List<String> colorName;

    public ChallanPagerAdapter(Context context, List<Integer> ids, List<String> nams) {
        this.context = context;
        layoutIds = ids;
        colorName = nams;
    }

    @Override
    public final int getCount() {
        // The page count comes from layoutIds, while the layout is picked from colorName, so
        // colorName needs at least as many entries as layoutIds.
        return layoutIds.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        // RED, GREEN and BLUE select item_slider0, item_slider1 and item_slider2 respectively.
        if(colorName.get(position).equals("RED")) {
            view = inflater.inflate(R.layout.item_slider0, null);
        } else if(colorName.get(position).equals("GREEN")) {
            view = inflater.inflate(R.layout.item_slider1, null);
        } else if(colorName.get(position).equals("BLUE")) {
            view = inflater.inflate(R.layout.item_slider2, null);
        }
        ViewPager vp = (ViewPager) container;
        // The inflated page is attached to the pager as its first child and then returned as the
        // key for this position.
        vp.addView(view, 0);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }
}
