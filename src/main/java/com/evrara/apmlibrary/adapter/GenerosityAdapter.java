package com.evrara.apmlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.fragment.ManageGenerosityFragment;
import com.evrara.apmlibrary.model.APMGenerosity;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

import java.util.List;

/**
 * Adapter used to display Generosity datastore.
 * 
 */
public class GenerosityAdapter extends ArrayAdapter<APMGenerosity> {

	/**
	 * The layout id.
	 */
	private final int layoutId;
	
	/**
	 * The associated fragment.
	 */
	private final ManageGenerosityFragment fragment;

	/**
	 * Constructor to create a new GenerosityAdapter.
	 * 
	 * @param fragment fragment owner
	 * @param resource
	 *            The resource ID for a layout file containing a TextView to use
	 *            when instantiating views.
	 * @param objects
	 *            The objects to represent in the ListView.
	 */
	public GenerosityAdapter(ManageGenerosityFragment fragment, int resource,
			List<APMGenerosity> objects) {
		// Uses the fragment's activity as the context. getActivity() is null when the fragment is
		// not attached, so construct the adapter only while it is attached.
		super(fragment.getActivity(), resource, objects);
		// Kept so getView can read fragment.frequencies when rendering each row.
		this.fragment = fragment;
		layoutId = resource;
	}

	/**
	 * Populate new items in the list.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		GenerosityViewHolder holder;
		
		// retrieve the view
		if ((view == null) || (view.getTag() == null)
				|| !(view.getTag() instanceof GenerosityViewHolder)) {
			LayoutInflater mInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(layoutId, null);
			
			holder = new GenerosityViewHolder(this);
			holder.connectedView = view.findViewById(R.id.ImageViewGenerosityConnected);
			holder.actionView = view.findViewById(R.id.TextViewGenerosityAction);
			holder.valueView = view.findViewById(R.id.TextViewGenerosityValueFrenquency);
			holder.arrowView = view.findViewById(R.id.ImageViewRightArrow);
			
			view.setTag(holder);
		}
		else {
			holder = (GenerosityViewHolder) view.getTag();
		}
		
		final APMGenerosity item = getItem(position);
		
		if (item != null) {
			// set label text
			if (holder.actionView != null) {
				// Action name, then " - " and the tag label if it is non-empty. Name "A" with tag
				// "B" gives "A - B", and a null name with tag "B" gives " - B".
				String text = "";
				if (item.getActionName() != null) {
					text += item.getActionName();
				}
				if ((item.getTagLabel() != null)
						&& !item.getTagLabel().equals("")) {
					text += " - ";
					text += item.getTagLabel();
				}
				
				holder.actionView.setText(text);
				
				holder.actionView.setTextColor(APMConnectControllerImpl.
						sharedInstanceBadgeManagerPrivate().getTextColor());
			}
			
			// set value text
			if (holder.valueView != null) {
				// For inactive items the value line is GONE, so the row collapses.
				if (item.isActived()) {
					String text = "";
					if (item.getGenerosityValue() != null) {
						String format = getContext().getString(
								R.string.APMPointsAppsMiles);
						text += String.format(format, item.getGenerosityValue()
								+ "");
					}
					if (item.getGenerosityFrequence() != null && fragment.frequencies != null && fragment.frequencies.size() > 0) {
						text += " - ";
						
						// getGenerosityFrequence() is used as a position in frequencies and must
						// be a valid one there.
						text += fragment.frequencies.getFromPosition(item.getGenerosityFrequence()).getLabel();
					}
					holder.valueView.setText(text);
					holder.valueView.setVisibility(TextView.VISIBLE);
				}
				else {
					holder.valueView.setVisibility(TextView.GONE);
				}
				
				holder.valueView.setTextColor(APMConnectControllerImpl.
						sharedInstanceBadgeManagerPrivate().getTextColor());
			}
			
			// set connected icon
			if (holder.connectedView != null) {
				// show it if the item is connected
				if (item.isActived()) {
					// Inactive uses INVISIBLE rather than GONE, keeping the icon's space so the
					// row does not shift.
					holder.connectedView.setVisibility(TextView.VISIBLE);
				} else {
					// otherwise hide it
					holder.connectedView.setVisibility(TextView.INVISIBLE);
				}		
				
				holder.arrowView.setTextColor(APMConnectControllerImpl.
						sharedInstanceBadgeManagerPrivate().getSecondaryTextColor());
			}
			
			// set color for arrow
			if (holder.arrowView != null) {
				// Applied last, so this colour replaces the one set in the connected-icon block.
				holder.arrowView.setTextColor(APMConnectControllerImpl.
						sharedInstanceBadgeManagerPrivate().getTextColor());
			}
		}

		return view;
	}

}
