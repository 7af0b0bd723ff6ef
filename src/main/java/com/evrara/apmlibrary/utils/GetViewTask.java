/*
 * Runnable posted by ViewRefresher for ListView rows; it carries its own position, already shifted
 * past header views, and rebinds the captured cell view.
 */
package com.evrara.apmlibrary.utils;

import android.view.View;
import android.widget.Adapter;

class GetViewTask implements Runnable {

	/** The position. */
	final int position;

	/** The view. */
	final View view;

	/** The outer. */
	final ViewRefresher outer;

	GetViewTask(final ViewRefresher outer, final int position, final View view) {
		super();
		this.outer = outer;
		this.position = position;
		this.view = view;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		// The count check skips positions beyond the adapter's current data.
		if (this.outer.adapter instanceof Adapter && this.position < ((Adapter) this.outer.adapter).getCount()) {
			((Adapter) this.outer.adapter).getView(this.position, this.view, this.outer.view);
		}
	}
}
