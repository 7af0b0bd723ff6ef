/*
 * Abstract pinned list in which each RecordWine item is a section and its wines are that section's
 * rows. The constructor takes the header colour and whether entries can be deleted, and registers
 * itself as section listener so the pinned header is rebound as sections scroll past. Rows are
 * SearchWineItemViews. A row tap and a remove request are both forwarded to a weakly held
 * listener, which can then call removeWine to change the data. Subclasses mostly supply just the
 * colour.
 */
package biz.solvalor.winewoo.adapters;

import android.content.Context;
import android.view.View;

import biz.solvalor.kbcomponents.adapters.KBPinnedAdapter;
import biz.solvalor.kbcomponents.views.listview.IndexPath;
import biz.solvalor.kbcomponents.views.listview.KBListView;
import biz.solvalor.kbcomponents.views.listview.KBListViewSectionListener;
import biz.solvalor.winewoo.models.RecordWine;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.views.RecordSectionView;
import biz.solvalor.winewoo.views.RecordSectionView_;
import biz.solvalor.winewoo.views.SearchWineItemView;
import biz.solvalor.winewoo.views.SearchWineItemView_;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class RecordWineAdapter extends KBPinnedAdapter<RecordWine> implements KBListViewSectionListener {
    //*************************************************************************************************
    private WeakReference<RecordWineAdapterListener> wr_listener;

    /**
     * Colour int passed to every section header.
     */
    private int mColor;
    /**
     * When true, each row gets a long-press handler that switches edit mode and a remove handler.
     */
    private boolean mIsEntryDeletable = false;
    //*************************************************************************************************

    //*************************************************************************************************
    RecordWineAdapter(Context ctx, KBListView listView, int color, boolean isEntryDeletable) {
        super(ctx, listView);
        this.mColor = color;
        this.mIsEntryDeletable = isEntryDeletable;
        // Makes the list call onSectionChanged so the pinned header shows the current section.
        listView.setSectionListener(this);
    }
    //*************************************************************************************************

    //*************************************************************************************************
    public void setListener(RecordWineAdapterListener listener) {
        this.wr_listener = new WeakReference<RecordWineAdapterListener>(listener);
    }

    public boolean isDeletable() { return this.mIsEntryDeletable; }

    /**
     * Removes the wine from the section's list, matched by the list's remove, which uses equals,
     * and then redraws. A section left empty stays in the list with zero rows.
     */
    public void removeWine(Wine wine, int section) {
        RecordWine recordWine = getItem(section);
        List<Wine> wines = recordWine.getWines();
        wines.remove(wine);
        notifyDataSetChanged();
    }
    //*************************************************************************************************

    //*************************************************************************************************
    protected String getSectionTitle(int position) {
        String title = null;
        // Gives null for a negative position or when there are no items; otherwise the title of
        // the item at that position.
        if ((position >= 0) && (getItems().size() > 0))
            title = getItem(position).getTitle();
        return title;
    }

    protected float getSectionRate(int position) {
        // Defaults to 0 in the same cases where getSectionTitle gives null.
        float rate = 0f;
        if ((position >= 0) && (getItems().size() > 0))
            rate = getItem(position).getRate();
        return rate;
    }

    protected int getSectionColor() {
        return this.mColor;
    }

    /**
     * Looks up the section's RecordWine, then the wine at the row index inside it.
     */
    protected Wine getWine(IndexPath indexPath) {
        RecordWine recordWine = getItem(indexPath.section);
        List<Wine> wines = recordWine.getWines();
        return wines.get(indexPath.row);
    }
    //*************************************************************************************************

    //*************************************************************************************************
    // KBListViewDelegate
    @Override
    public View cellForRowAtIndexPath(final KBListView listView, View cell, final IndexPath indexPath) {
        final SearchWineItemView wineItemView;
        // A recycled cell is reused only if it is a SearchWineItemView; any other cell is replaced
        // by a newly built one.
        if ((cell != null) && (cell instanceof SearchWineItemView))
            wineItemView = (SearchWineItemView) cell;
        else
            wineItemView = SearchWineItemView_.build(getContext());

        RecordWine recordWine = getItem(indexPath.section);
        List<Wine> wines = recordWine.getWines();
        wineItemView.bind(wines.get(indexPath.row), SearchWineItemView.SearchWineStyle.SEARCH);

        // The handlers are attached on every bind, so each one captures this call's row position
        // and view.
        if(mIsEntryDeletable) {
            wineItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press flips the list-wide edit mode: it sets the list flag, shows or
                    // hides this row's remove button, and redraws.
                    updateEditionMode(listView, wineItemView, !listView.isInEditionMode());
                    return true;
                }
            });

            wineItemView.setListener(new SearchWineItemView.SearchWineItemListener() {
                @Override
                public void onRemoveClicked() {
                    // Edit mode is turned off first; the adapter does not remove the wine itself,
                    // and passes the wine and its section to the listener instead.
                    updateEditionMode(listView, wineItemView, false);

                    if (wr_listener != null && wr_listener.get() != null) {
                        // The wine is looked up again by position when the click happens, so it
                        // reflects the data at that position at that moment.
                        Wine recordWine = getWine(indexPath);
                        wr_listener.get().onWineRemoved(recordWine, indexPath.section);
                    }
                }
            });
        }

        return wineItemView;
    }

    private void updateEditionMode(KBListView listView, SearchWineItemView wineItemView, boolean isInEditionMode) {
        listView.setInEditionMode(isInEditionMode);
        wineItemView.displayRemoveButton(isInEditionMode);
        // Redrawing lets the other rows show the new edit state as well.
        notifyDataSetChanged();
    }

    @Override
    public void didSelectRowAtIndexPath(KBListView listView, View cell, IndexPath indexPath) {
        // Clear the selection in order to reselect an item
        listView.clearChoices();
        // Clearing the choices and redrawing removes the highlight, so the same row can be tapped
        // again.
        notifyDataSetChanged();

        RecordWine recordWine = getItem(indexPath.section);
        final List<Wine> wines = recordWine.getWines();
        final Wine selectedWine = wines.get(indexPath.row);

        if (wr_listener != null && wr_listener.get() != null) {
            wr_listener.get().onWineSelected(selectedWine);
        }
    }

    @Override
    public int numberOfRowsInSection(KBListView listView, int section) {
        // The row count is the section's wine count.
        return getItem(section).countWines();
    }

    @Override
    public int numberOfSectionsInListView(KBListView listView) {
        // There is one section per RecordWine item.
        return getItems().size();
    }

    @Override
    public Object[] sectionsForListView(KBListView listView) {
        // The RecordWine objects themselves serve as the section entries.
        return getItems().toArray();
    }

    @Override
    public String titleForSectionAtIndexPath(KBListView listView, IndexPath indexPath) {
        return getItem(indexPath.section).getTitle();
    }

    @Override
    public View viewForSectionAtIndexPath(KBListView listView, IndexPath indexPath) {
        // With no items, no header is built and null is returned.
        RecordSectionView RSectionView = null;
        if (getItems().size() > 0) {
            RSectionView = RecordSectionView_.build(getContext());
            RSectionView.bind(getSectionTitle(indexPath.section), getSectionColor());
        }
        return RSectionView;
    }
    //*************************************************************************************************

    //*************************************************************************************************
    // KBListViewSectionListener
    @Override
    public void onSectionChanged(KBListView listView, int index, int direction) {
        // The pinned header is cast to RecordSectionView and, when present, rebound with the title
        // of the new top section and the adapter colour.
        RecordSectionView RSectionView = (RecordSectionView) listView.getTransparentView();
        if (RSectionView != null) {
            RSectionView.bind(getSectionTitle(index), getSectionColor());
        }
    }
    //*************************************************************************************************

    //*************************************************************************************************
    // Interfaces
    public interface RecordWineAdapterListener {
        /**
         * Receives the wine of a tapped row.
         */
        public void onWineSelected(Wine wine);
        /**
         * Receives the wine whose remove button was pressed, with its section index, in the form
         * removeWine expects.
         */
        public void onWineRemoved(Wine wine, int section);
    }
    //*************************************************************************************************
}
