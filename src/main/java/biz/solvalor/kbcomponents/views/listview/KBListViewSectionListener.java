package biz.solvalor.kbcomponents.views.listview;

/**
 * Receives the first visible section and its difference from the previously reported one, which
 * starts at -1.
 */
public interface KBListViewSectionListener {
    /**
     * Called when the first visible section changes
     */
    void onSectionChanged(final KBListView listView, final int firstVisibleSection, final int firstVisibleSectionDelta);
}
