package com.evrara.apmlibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.model.APMFrequency;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

import java.util.List;

/**
 * Adapter used to display Frequency datastore.
 * 
 */
public class FrequencyAdapter extends ArrayAdapter<APMFrequency> {

	/**
	 * The layout id.
	 */
	private final int layoutId;

	/**
	 * Constructor to create a new FrequencyAdapter.
	 * 
	 * @param activity activity owner
	 * @param resource
	 *            The resource ID for a layout file containing a TextView to use
	 *            when instantiating views.
	 * @param objects
	 *            The objects to represent in the ListView.
	 */
	public FrequencyAdapter(Activity activity, int resource, List<APMFrequency> objects) {
		// The application context is used, so the activity is not kept by the adapter.
		super(activity.getApplicationContext(), resource, objects);
		layoutId = resource;
	}

	/**
	 * Populate new items in the list.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		FrequencyViewHolder holder;
		
		// retrieve the view
		if ((view == null) || (view.getTag() == null)
				|| !(view.getTag() instanceof FrequencyViewHolder)) {
			// The view is inflated fresh unless the recycled tag is a FrequencyViewHolder.
			LayoutInflater mInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(layoutId, null);
			
			holder = new FrequencyViewHolder(this);
			holder.labelView = view.findViewById(R.id.TextViewFrequencyLabel);
			
			view.setTag(holder);
		}
		else {
			holder = (FrequencyViewHolder) view.getTag();
		}
		
		final APMFrequency item = getItem(position);
		
		// A null item leaves the row untouched, so a recycled row keeps its old label.
		if (item != null) {
			// set label text
			if (holder.labelView != null) {
				if (item.getLabel() != null) {
					holder.labelView.setText(item.getLabel());
				}
				else {
					// An empty string clears the label left by a previous item.
					holder.labelView.setText("");
				}
				holder.labelView.setTextColor(APMConnectControllerImpl.
						sharedInstanceBadgeManagerPrivate().getTextColor());
			}
		}

		return view;
	}

}
