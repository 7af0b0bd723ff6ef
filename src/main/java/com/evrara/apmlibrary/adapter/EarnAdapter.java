package com.evrara.apmlibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.model.APMEarn;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.utils.ApmUtils;

import java.util.List;

/**
 * Adapter used to display Earn datastore.
 * 
 */
public class EarnAdapter extends ArrayAdapter<APMEarn> {

	/**
	 * The layout id.
	 */
	private final int layoutId;

	/**
	 * Constructor to create a new EarnAdapter.
	 * 
	 * @param activity activity owner
	 * @param layout
	 *            The resource ID for a layout file containing a TextView to use
	 *            when instantiating views.
	 * @param objects
	 *            The objects to represent in the ListView.
	 */
	public EarnAdapter(Activity activity, int layout, List<APMEarn> objects) {
		// Uses the application context, so the adapter does not keep the activity.
		super(activity.getApplicationContext(), layout, objects);
		layoutId = layout;
	}

	/**
	 * Populate new items in the list.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		EarnViewHolder holder;
		
		// retrieve the view
		if ((view == null) || (view.getTag() == null)
				|| !(view.getTag() instanceof EarnViewHolder)) {
			// The view is re-inflated unless the recycled tag is an EarnViewHolder.
			LayoutInflater mInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(layoutId, null);
			
			holder = new EarnViewHolder(this);
			holder.earnView = view.findViewById(R.id.TextViewEarn);
			
			view.setTag(holder);
		}
		else {
			holder = (EarnViewHolder) view.getTag();
		}
		
		final APMEarn item = getItem(position);
		
		if (item != null) {
			// set label text
			String text = "";
			// Builds the text as date, then value plus the registered suffix, with " - " only when
			// both exist, e.g. "05/03/2014 - 20 suffix". With no date it is "20 suffix", and with
			// neither it is empty.
			if (item.getEarnDate() != null) {
				String dateFormat = "dd/MM/yyyy";
				String earnDate = ApmUtils.formatDate(item.getEarnDate(), dateFormat);
				text += earnDate;
			}
			if (item.getValue() != null) {
				if (!text.equals("")) {
					text += " - ";
				}
				text += item.getValue() + " " +getContext().getResources().getString(R.string.APMAppsmilesRegistered);
			}
			
			// earnView is used without a null check, so the layout must contain TextViewEarn.
			holder.earnView.setText(text);
			
			holder.earnView.setTextColor(APMConnectControllerImpl.
					sharedInstanceBadgeManagerPrivate().getTextColor());
			
		}

		return view;
	}

}
