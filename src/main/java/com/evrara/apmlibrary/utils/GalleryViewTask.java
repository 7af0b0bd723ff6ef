/*
 * Runnable posted by ViewRefresher for Gallery cells; it has an Adapter rebind the captured cell
 * view at the refresher's position.
 */
package com.evrara.apmlibrary.utils;

import android.view.View;
import android.widget.Adapter;

class GalleryViewTask implements Runnable {

    /** The view. */
    final View view;

    /** The outer. */
    final ViewRefresher outer;

    GalleryViewTask(final ViewRefresher outer, final View view) {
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
        // The position is read from outer when the task runs, so a refresher recycled before then
        // redraws its new position.
        if (this.outer.adapter instanceof Adapter && this.outer.position < ((Adapter) this.outer.adapter).getCount()) {
            ((Adapter) this.outer.adapter).getView(this.outer.position, this.view, this.outer.view);
        }
    }
}
