/*
 * Supplies a pager's pages from a list of items, where each page's key object is its own view: the
 * page count is the list size, views are matched to keys by identity, and a destroyed page's view
 * is removed from the container.
 */
package biz.solvalor.kbcomponents.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of items. Subclasses build each page in instantiateItem, add it to the
 * container and return the page view itself, which destroyItem removes again.
 */
public abstract class KBPagerAdapter<T> extends PagerAdapter {
    //*************************************************************************************************
    private List<T> mItems = new ArrayList<>();
    //*************************************************************************************************

    //*************************************************************************************************
    public void setItems(List<T> items) {
        // Keeps the caller's list itself, not a copy, and sends no change notice, so callers call
        // notifyDataSetChanged afterwards.
        mItems = items;
    }

    public T getItem(int position) {
        return mItems.get(position);
    }
    //*************************************************************************************************

    //*************************************************************************************************
    // PagerAdapter

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast relies on that same rule: the key is the page view.
        container.removeView((View) object);
    }
    //*************************************************************************************************
}
