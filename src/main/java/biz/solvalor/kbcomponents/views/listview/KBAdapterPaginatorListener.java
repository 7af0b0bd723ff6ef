/*
 * Callback interface taking a page number and the total number of pages.
 */
package biz.solvalor.kbcomponents.views.listview;

public interface KBAdapterPaginatorListener {
    void turnThePage(final int page, final int totalNbOfPages);
}
