/*
 * Lists pending scans. Each row is bound to its PendingScan and gets three handlers. A click
 * reports the scan as selected. A long press calls updateEditMode on the row. The row's remove
 * action calls updateEditMode and then reports the scan as removed. The adapter never removes the
 * item itself; the weakly held listener has to update the data.
 */
package biz.solvalor.winewoo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import biz.solvalor.kbcomponents.adapters.KBBaseAdapter;
import biz.solvalor.winewoo.models.PendingScan;
import biz.solvalor.winewoo.views.PendingScanItemView;
import biz.solvalor.winewoo.views.PendingScanItemView_;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PendingScanAdapter extends KBBaseAdapter<PendingScan> {
    //*************************************************************************************************
    @RootContext
    Context mContext;

    /**
     * Stays null until setListener is called, and the referent may be collected, so both cases are
     * checked before each callback.
     */
    private WeakReference<PendingScanAdapterListener> wr_listener;
    //*************************************************************************************************

    //*************************************************************************************************
    public void setListener(PendingScanAdapterListener listener) {
        this.wr_listener = new WeakReference<PendingScanAdapterListener>(listener);
    }
    //*************************************************************************************************

	@Override
	public View getView(int position, View cell, ViewGroup parent) {
		// Declared final so the anonymous handlers below can refer to this row's view.
		final PendingScanItemView view;
		if(cell == null){
			view = PendingScanItemView_.build(mContext);
		} else{
			view =  (PendingScanItemView)cell;
		}

        final PendingScan pendingScan = getItem(position);
		view.bind(pendingScan);

		// The handlers are set again on every getView, so a recycled view reports the scan it now
		// shows and not the one it showed before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(wr_listener != null && wr_listener.get() != null){
					wr_listener.get().onPendingScanItemSelected(pendingScan);
				}
			}
		});

		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so no click follows it.
				view.updateEditMode();

				return true;
			}
		});

		view.setListener(new PendingScanItemView.PendingScanItemListener() {
			@Override
			public void onRemove() {
				// The edit mode is updated before the listener hears of the removal.
				view.updateEditMode();

				if(wr_listener != null && wr_listener.get() != null){
					 wr_listener.get().onPendingScanItemRemoved(pendingScan);
				}
			}
		});

		return view;
	}

    //*************************************************************************************************
    public interface PendingScanAdapterListener {
        /*
        * onPendingScanItemSelected(PendingScan) - Called when the user clicks on the item
        * */
        public void onPendingScanItemSelected(PendingScan pendingScan);

        /*
        * onPendingScanItemRemoved(PendingScan) - Called when the user removes the item
        * */
        public void onPendingScanItemRemoved(PendingScan pendingScan);
    }
    //*************************************************************************************************
}
