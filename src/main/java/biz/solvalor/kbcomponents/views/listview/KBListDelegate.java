package biz.solvalor.kbcomponents.views.listview;

import android.view.View;

/**
 * Supplies the content and callbacks for a KBListView. Section positions are derived from
 * numberOfSectionsInListView and numberOfRowsInSection on every lookup, so the two must stay
 * consistent while the list is shown. In unsectioned mode only section 0's row count is used.
 * titleForSectionAtIndexPath is also called with row index paths.
 */
public interface KBListDelegate {
    /**
     * @return the view used for section at index path.  ( Should be a section header. )
     */
    View viewForSectionAtIndexPath(final KBListView listView, final IndexPath indexPath);

    /**
     * @return the cell for the row given a position. (Should be a row cell. )
     */
    View cellForRowAtIndexPath(final KBListView listView, final View cell, final IndexPath indexPath);

    /**
     * @return the number of rows in a given sections.
     */
    int numberOfRowsInSection(final KBListView listView, final int sectionIndex);

    /**
     * @return the number of sections. (2 means you have 2 headers in your list)
     */
    int numberOfSectionsInListView(final KBListView listView);

    /**
     * @return the section title to assign the section and check if the header changed.
     */
    String titleForSectionAtIndexPath(final KBListView listView, final IndexPath indexPathSection);

    /**
     * @return the list of indexes view, null for no index.
     */
    Object[] sectionsForListView(final KBListView listView);

    /**
     * @return the view displayed at the top of the list, null for no header.
     */
    View viewForHeader(final KBListView listView);

    /**
     * @return the id of the TextView used as the section title in the row for section.
     */
    int idForSectionTitleView(final KBListView listView);

    /**
     * Action performed when a section is selected.
     */
    void didSelectSectionAtIndexPath(final KBListView listView, final IndexPath indexPath);
    /**
     * Action performed when a cell is selected.
     */
    void didSelectRowAtIndexPath(final KBListView listView, final View view, final IndexPath indexPath);
}
