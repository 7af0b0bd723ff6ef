package biz.solvalor.kbcomponents.adapters;

import android.content.Context;
import android.view.View;

import biz.solvalor.kbcomponents.views.listview.IndexPath;
import biz.solvalor.kbcomponents.views.listview.KBListAdapter;
import biz.solvalor.kbcomponents.views.listview.KBListDelegate;
import biz.solvalor.kbcomponents.views.listview.KBListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Delegate of a KBListView with pinned section headers, over a list of items, which wraps the
 * KBListAdapter to give to the list view. Subclasses supply the sections, rows and cells; the list
 * has no header, no section title view and no action on a section tap unless they override it.
 */
public abstract class KBPinnedAdapter<T> implements KBListDelegate {
    //*************************************************************************************************
    private final Context mContext;
    // Never null: the KBListAdapter built in the constructor already counts the sections.
    private List<T> mItems = new ArrayList<>();
    private final KBListAdapter mAdapter;
    //*************************************************************************************************

    //*************************************************************************************************
    public KBPinnedAdapter(Context context, KBListView listView) {
        mContext = context;
        mAdapter = new KBListAdapter(context, this, listView);
    }
    //*************************************************************************************************

    //*************************************************************************************************
    public Context getContext() {
        return mContext;
    }

    public KBListAdapter getAdapter() {
        return mAdapter;
    }

    public List<T> getItems() {
        return mItems;
    }

    /**
     * Replaces the items. A null list leaves the adapter empty.
     */
    public void setItems(List<T> items) {
        mItems = items != null ? items : new ArrayList<T>();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }
    //*************************************************************************************************

    //*************************************************************************************************
    // KBListDelegate

    @Override
    public View viewForHeader(KBListView listView) {
        return null;
    }

    @Override
    public int idForSectionTitleView(KBListView listView) {
        return 0;
    }

    @Override
    public void didSelectSectionAtIndexPath(KBListView listView, IndexPath indexPath) {
    }
    //*************************************************************************************************
}
