package biz.solvalor.kbcomponents.adapters;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over its own copy of a list of items. Subclasses build the views. No method here
 * notifies the list: callers call notifyDataSetChanged once they are done.
 */
public abstract class KBBaseAdapter<T> extends BaseAdapter {
    //*************************************************************************************************
    private List<T> mItems = new ArrayList<>();
    //*************************************************************************************************

    //*************************************************************************************************
    public List<T> getItems() {
        return mItems;
    }

    /**
     * Replaces the items. A null list leaves the adapter empty.
     */
    public void setItems(List<T> items) {
        mItems = new ArrayList<>();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    /**
     * Inserts the items at the index, the count appending them.
     */
    public void addItems(List<T> items, int index) {
        mItems.addAll(index, items);
    }

    public void clearItems() {
        mItems.clear();
    }

    public void removeItem(T item) {
        mItems.remove(item);
    }
    //*************************************************************************************************

    //*************************************************************************************************
    // BaseAdapter

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    //*************************************************************************************************
}
