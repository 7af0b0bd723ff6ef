/*
 * Pairs a section index with a row index; the adapter uses row -1 for section headers.
 */
package biz.solvalor.kbcomponents.views.listview;

public class IndexPath {
    public int row;
    public int section;

    public IndexPath(final int section, final int row) {
        this.row = row;
        this.section = section;
    }
}
