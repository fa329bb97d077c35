/*
 * Abstract base for ViewPager adapters that subclasses complete by supplying the page count, view
 * matching, page creation, and a position-free destroyItem. The framework's three-argument
 * destroyItem is routed to that simpler form.
 */
package paging;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class PageAdapter extends PagerAdapter {

    /**
     * Null means the pager shows no title for any position.
     */
    public CharSequence getPageTitle(int position) {
        return null;
    }

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, Object object);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The position is dropped, so subclasses must identify the page to remove from the object
        // alone.
        destroyItem(container, object);
    }

    /**
     * This and the following hooks are empty defaults for subclasses to override.
     */
    public void startUpdate(ViewGroup container){}

    public void setPrimaryItem(Object object){}

    public void onDataSetChanged(){}

    public void onAdapterChanged(){}

    public void onAdapterDetached(){}

}
