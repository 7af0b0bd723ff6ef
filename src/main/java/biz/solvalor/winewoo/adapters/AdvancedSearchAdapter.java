/*
 * Drives a two-section advanced-search list: wine criteria first, then opportunity criteria. The
 * constructor creates a KBListAdapter with this object as its delegate and registers itself as the
 * list's section listener, and the list then calls back for counts, rows and section headers. Each
 * row is a pair of strings taken from the map for its section. A tap is turned into one index that
 * runs across both sections and is passed to a weakly held listener.
 */
package biz.solvalor.winewoo.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import biz.solvalor.kbcomponents.views.listview.IndexPath;
import biz.solvalor.kbcomponents.views.listview.KBListAdapter;
import biz.solvalor.kbcomponents.views.listview.KBListDelegate;
import biz.solvalor.kbcomponents.views.listview.KBListView;
import biz.solvalor.kbcomponents.views.listview.KBListViewSectionListener;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.views.advanced_search.AdvancedSearchItemView;
import biz.solvalor.winewoo.views.advanced_search.AdvancedSearchItemView_;
import biz.solvalor.winewoo.views.advanced_search.AdvancedSearchSectionView;
import biz.solvalor.winewoo.views.advanced_search.AdvancedSearchSectionView_;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class AdvancedSearchAdapter implements KBListDelegate, KBListViewSectionListener {
	//*************************************************************************************************
	public static final int SECTION_WINE = 0;
	public static final int SECTION_OPPORTUNITIES = 1;

	private final Context context;
	/**
	 * Held weakly so the adapter does not keep its listener alive; get() may return null, so it is
	 * checked before each call.
	 */
	private final WeakReference<ASAdapterListener> wr_listener;
	/**
	 * Rows keyed by section number; each pair's first and second strings go unchanged to
	 * AdvancedSearchItemView.bind.
	 */
	private final Map<Integer, List<Pair<String, String>>> cellsInfo;
	private final String[] sectionsTitles;
	private final KBListAdapter adapter;
	//*************************************************************************************************


	//*************************************************************************************************
	public KBListAdapter getAdapter(){ return this.adapter; }
	//*************************************************************************************************

	// Constructor
	public AdvancedSearchAdapter(Context ctx, ASAdapterListener listener, KBListView listView, Map<Integer, List<Pair<String, String>>> datas){
		this.context = ctx;
		this.wr_listener = new WeakReference<ASAdapterListener>(listener);
        this.cellsInfo = datas;

		// The number of section titles, not the map size, sets the section count, so the map needs
		// a list under every index below that length or the get(section).size() lookups fail.
		this.sectionsTitles = ctx.getResources().getStringArray(R.array.advanced_search_titles);
        this.adapter = new KBListAdapter(ctx, this, listView);
        // Registering as section listener makes the list call onSectionChanged, which rebinds the
        // pinned header.
        listView.setSectionListener(this);
	}

    /**
     * Section 0 gets the bottle icon and section 1 the flavors icon; any other section gets null,
     * which is passed on to bind as is.
     */
    private String getSectionIcon(int section) {
        String icon = null;
        if(section == SECTION_WINE){
            icon = context.getString(R.string.icon_bottle);
        }
        else if(section == SECTION_OPPORTUNITIES){
            icon = context.getString(R.string.icon_flavors);
        }
        return icon;
    }

	//*************************************************************************************************
	// KBListDelegate

	@Override
	public View cellForRowAtIndexPath(KBListView listView, View cell, IndexPath indexPath) {
		Pair<String, String> cellInfos = this.cellsInfo.get(indexPath.section).get(indexPath.row);

		AdvancedSearchItemView ASItemView;
		// A recycled cell is reused only when it is already an item view; instanceof is false for
		// null, so the null check adds nothing.
		if ((cell != null) && (cell instanceof AdvancedSearchItemView)) {
			ASItemView = (AdvancedSearchItemView) cell;
		} else {
			ASItemView = AdvancedSearchItemView_.build(context);
		}

		ASItemView.bind(cellInfos.first, cellInfos.second);

		return ASItemView;
	}

	@Override
	public void didSelectRowAtIndexPath(KBListView listView, View cell, IndexPath indexPath) {
		// Clear the selection in order to reselect an item
		listView.clearChoices();
		// Clearing the choices and redrawing drops the highlight, so the same row can be tapped
		// again.
		getAdapter().notifyDataSetChanged();

        // Wine rows keep their row number and opportunity rows are shifted past all wine rows;
        // e.g. with 4 wine rows, opportunity row 2 gives 4 + 2 = 6. Any other section gives 0.
        int index = 0;
        if(indexPath.section == SECTION_WINE ){
            index = indexPath.row;
        } else if(indexPath.section == SECTION_OPPORTUNITIES){
            index = this.cellsInfo.get(SECTION_WINE).size() + indexPath.row;
        }

		ASAdapterListener listener = wr_listener.get();
        if(listener != null){
            listener.selectItem(index);
        }
	}

	@Override
	public void didSelectSectionAtIndexPath(KBListView listView, IndexPath indexPath) {

	}

	@Override
	public int numberOfRowsInSection(KBListView listView, int section) {
		return this.cellsInfo.get(section).size();
	}

	@Override
	public int numberOfSectionsInListView(KBListView listView) {
		return this.sectionsTitles.length;
	}

	@Override
	public int idForSectionTitleView(KBListView listView) {
		return 0;
	}

	@Override
	public Object[] sectionsForListView(KBListView listView) {
		return this.sectionsTitles;
	}

	@Override
	public String titleForSectionAtIndexPath(KBListView listView, IndexPath indexPath) {
		return null;
	}

	@Override
	public View viewForHeader(KBListView listView) {
		return null;
	}

	@Override
	public View viewForSectionAtIndexPath(KBListView listView, IndexPath indexPath) {
		// A new header view is built on every call and coloured green, with the section's icon.
		AdvancedSearchSectionView ASSectionView = AdvancedSearchSectionView_.build(context);
		ASSectionView.bind(getSectionIcon(indexPath.section),
                context.getResources().getColor(R.color.green));
		return ASSectionView;
	}

	//*************************************************************************************************
	// KBListViewSectionListener

	@Override
	public void onSectionChanged(KBListView listView, int index, int direction) {
		// The list's pinned header is assumed to be an AdvancedSearchSectionView; when present it
		// is rebound with the icon of the section now on top.
		AdvancedSearchSectionView ASSectionView = (AdvancedSearchSectionView) listView.getTransparentView();
		if (ASSectionView != null) {
            ASSectionView.bind(getSectionIcon(index),
                    context.getResources().getColor(R.color.green));
		}
	}
	//*************************************************************************************************

	//*************************************************************************************************
	// Interfaces
	public interface ASAdapterListener {
		/*
		* selectItem(index) - Called when the user selected an item
		* */
		public void selectItem(int index);
	}

}
