package com.evrara.apmlibrary.utils;

import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ListView;

/**
 * Description : A utils class to get current and up-to-date view for UI
 * elements.
 * 
 *
 */
public class ViewRefresher {

	/** The adapter. */
	Object adapter;
	/** The view,Gallery,ExpandableListView. */
	AdapterView<?> view;

	/**
	 * -1 refreshes the row at position itself. A value of 0 or more selects that child within
	 * group position.
	 */
	int childPosition;

	private Handler handler;

	/** The position. */
	int position;

	/**
	 * Required constructor for recycling.
	 * 
	 * @param view
	 *            the view
	 * @param adapter
	 *            the adapter
	 * @param position
	 *            the position
	 */
	private ViewRefresher(final AdapterView<?> view, final Object adapter, final int position) {
		super();
		// Starts in plain-position mode with childPosition -1.
		assign(view, adapter, position, -1);
	}

	/**
	 * Provides access to a view refresher.
	 * 
	 * @param recycle
	 *            an optional ViewRefresher to recycling inside method
	 * @param view
	 *            a ListView, Gallery or ExpandableListView to "refresh" the cell for
	 * @param adapter
	 *            an Adapter instance used by the view
	 * @param position
	 *            the position in the adapter
	 * @return the same instance of the recycle view refresher with updated data
	 */
	public static ViewRefresher obtain(final ViewRefresher recycle, final AdapterView<?> view, final Object adapter, final int position) {

		// A recycled instance is kept as is only when view, adapter and position all match, none
		// is null or -1, and it is in plain-position mode.
		ViewRefresher result = recycle;

		if (result == null) {
			result = new ViewRefresher(view, adapter, position);
		} else if (result.view == null || view == null || !result.view.equals(view)
				|| result.adapter == null || adapter == null || !result.adapter.equals(adapter)
				|| result.position == -1 || position == -1 || result.position != position
				|| result.childPosition != -1) {

			// Any null, -1 or mismatch reassigns every field and recreates the handler on the
			// calling thread.
			result.initHandler();
			result.view = view;
			result.adapter = adapter;
			result.position = position;
			result.childPosition = -1;
		}
		return result;
	}

	private void initHandler() {
		try {
			// The handler binds to the calling thread's Looper. On a thread without one it throws,
			// and handler keeps its previous value, possibly null.
			handler = new Handler();
		} catch (RuntimeException e) {
			// No handler yet. May fail if the application has yet to start its
			// own Looper.
		}

	}

	/**
	 * Assigns the relevant information to an instance of a <code>ViewRefresher</code>
	 * .
	 * 
	 * @param view
	 *            a ListView, Gallery or ExpandableListView to "refresh" the cell for
	 * @param adapter
	 *            an Adapter instance used by the view
	 * @param position
	 *            the position in the adapter
	 * @param childPosition
	 *            if -1, theposition will be used, if >= 0 the childPosition
	 *            will be used
	 */
	private void assign(final AdapterView<?> view, final Object adapter, final int position, final int childPosition) {
		initHandler();

		this.view = view;
		this.adapter = adapter;
		this.position = position;
		this.childPosition = childPosition;
	}

	/**
	 * Static helper method that ensures the refresher is not null. When not
	 * null, it asks to ViewRefresher instance to refresh one of its own item.
	 * 
	 * @param recycle
	 */
	public static void refresh(final ViewRefresher recycle) {
		if (recycle != null) {
			recycle.refreshItem();
		}
	}

	/**
	 * Refreshes the selected view through a handler, posting it to the UI
	 * thread. instead on the current thread.
	 */
	private void refreshItem() {
		// With no handler, nothing is refreshed.
		if (this.adapter == null || this.view == null || this.handler == null) {
			return;
		}

		// Only on-screen cells are redrawn; offscreen positions are skipped.
		if (this.position != -1 && this.adapter instanceof Adapter) {
			final int start = this.view.getFirstVisiblePosition();
			final int end = this.view.getLastVisiblePosition();

			if (this.position < start || this.position > end) {
				return;
			}

			// Children are indexed from the first visible row: position 12 with first visible 10
			// is child 2.
			final View cellView = this.view.getChildAt(this.position - start);

			if (this.view instanceof ListView) {

				// Adapter indexes exclude headers: position 5 with 2 header views is adapter item
				// 3. Header rows give a negative value and are skipped.
				final int viewPos = this.position - ((ListView) this.view).getHeaderViewsCount();

				if (viewPos >= 0) {
					this.handler.post(new GetViewTask(this, viewPos, cellView));
				}
			} else if (this.view instanceof Gallery && this.position >= 0) {
				this.handler.post(new GalleryViewTask(this, cellView));
			}
		} else if (this.position != -1 && this.adapter instanceof BaseExpandableListAdapter && this.view instanceof ExpandableListView) {

			long packedPosition;

			// Group rows pack the group index only; child rows pack group and child together.
			if (this.childPosition == -1) {
				packedPosition = ExpandableListView.getPackedPositionForGroup(this.position);
			} else {
				packedPosition = ExpandableListView.getPackedPositionForChild(this.position, this.childPosition);
			}
			// Get the flattened position for the group or child in a larger list
			// containing all children of expanded groups.
			final int line = ((ExpandableListView) this.view).getFlatListPosition(packedPosition);
			final int start = this.view.getFirstVisiblePosition();
			final int end = this.view.getLastVisiblePosition();

			// The flat position must be on screen, since getChildAt only covers visible rows.
			if (line < start || line > end) {
				return;
			}
			// Return a view for the child associated with the specified flat line (flatListPosition).
			final View cellView = this.view.getChildAt(line - start);

			if (this.position >= 0) {
				// uses a Task to handle runnable
				this.handler.post(new ExpandableViewTask(this, cellView));
			}
		}
	}
}
