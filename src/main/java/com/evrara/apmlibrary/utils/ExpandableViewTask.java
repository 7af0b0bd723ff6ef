/*
 * Runnable that ViewRefresher posts to its handler to redraw one visible ExpandableListView row in
 * place. It asks the adapter to rebind the captured cell view for the refresher's group, or for a
 * child of that group when childPosition is set.
 */
package com.evrara.apmlibrary.utils;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

class ExpandableViewTask implements Runnable {

    /** The view. */
    final View view;

    /** The outer. */
    final ViewRefresher outer;

    ExpandableViewTask(final ViewRefresher outer, final View view) {
        super();
        this.outer = outer;
        this.view = view;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // A childPosition of -1 marks a group row, and any other value selects a child of the
        // group at position.
        if (this.outer.childPosition == -1) {
            // Counts are rechecked when the task runs, and the returned view is ignored, so the
            // refresh depends on the adapter filling the passed cell view.
            if (this.outer.adapter instanceof BaseExpandableListAdapter
                    && this.outer.position < ((BaseExpandableListAdapter) this.outer.adapter).getGroupCount()) {
                ((BaseExpandableListAdapter) this.outer.adapter).getGroupView(this.outer.position, true, this.view, this.outer.view);
            }
        } else if (this.outer.adapter instanceof BaseExpandableListAdapter
                && this.outer.position < ((BaseExpandableListAdapter) this.outer.adapter).getGroupCount()
                && this.outer.childPosition < ((BaseExpandableListAdapter) this.outer.adapter).getChildrenCount(this.outer.position)) {
            ((BaseExpandableListAdapter) this.outer.adapter).getChildView(this.outer.position, this.outer.childPosition, true, this.view,
                    this.outer.view);
        }
    }
}
