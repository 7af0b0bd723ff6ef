package com.evrara.apmlibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.model.APMBurn;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.utils.ApmUtils;
import com.evrara.apmlibrary.utils.ViewRefresher;

import java.util.List;

/**
 * Adapter used to display Burn datastore.
 * 
 */
public class BurnAdapter extends ArrayAdapter<APMBurn> {

	/**
	 * The layout id.
	 */
	private final int layoutId;

	/**
	 * Constructor to create a new BurnAdapter.
	 * 
	 * @param activity activity owner
	 * @param resource
	 *            The resource ID for a layout file containing a TextView to use
	 *            when instantiating views.
	 * @param objects
	 *            The objects to represent in the ListView.
	 */
	public BurnAdapter(Activity activity, int resource, List<APMBurn> objects) {
		// The application context is passed instead of the activity, so the adapter does not keep
		// the activity. getContext() supplies it for inflation and strings.
		super(activity.getApplicationContext(), resource, objects);
		layoutId = resource;
	}

	/**
	 * Populate new items in the list.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		BurnViewHolder holder;
		
		// retrieve the view
		if ((view == null) || (view.getTag() == null)
				|| !(view.getTag() instanceof BurnViewHolder)) {
			// A recycled view is reused only when its tag is a BurnViewHolder. Any other tag comes
			// from a different row layout, so a fresh view is inflated.
			LayoutInflater mInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null parent, the root's layout params from the XML are not applied.
			view = mInflater.inflate(layoutId, null);
			
			holder = new BurnViewHolder(this);
			holder.labelView = view.findViewById(R.id.TextViewGiftLabel);
			holder.logoView = view.findViewById(R.id.ImageViewGiftLogo);
			holder.valueView = view.findViewById(R.id.TextViewGiftValue);
			holder.dateView = view.findViewById(R.id.TextViewGiftDate);
			holder.arrowView = view.findViewById(R.id.ImageViewRightArrow);
			holder.progressBar = view.findViewById(R.id.ProgressBar);
			
			view.setTag(holder);
		}
		else {
			holder = (BurnViewHolder) view.getTag();
		}
		
		// A null item leaves every view as it is, so a recycled row keeps what it last showed.
		final APMBurn item = getItem(position);
		
		if (item != null) {
	        // instance of the view refresher
	        final ViewRefresher refresher = ViewRefresher.obtain( item.getRefreshListener(),
	                (AdapterView<?>)parent, this, position );
			
			// set color for all components
			
			// set label text
			if (holder.labelView != null) {
				if (item.getLabel() != null) {
					holder.labelView.setText(item.getLabel());
				}
				else {
					// Clearing the text stops a recycled row from showing an earlier label.
					holder.labelView.setText("");
				}
				holder.labelView.setTextColor(APMConnectControllerImpl.
						sharedInstanceBadgeManagerPrivate().getTextColor());
			}
			
			// set value text
			if (holder.valueView != null) {
				if (item.getValue() != null) {
					// The value is passed as a string argument, e.g. 150 becomes "150" in the
					// format.
					String format = getContext().getString(R.string.APMPointsAppsMilesRegistered);
					holder.valueView.setText(String.format(format, item.getValue() + ""));
				}
				else {
					holder.valueView.setText("");
				}
				holder.valueView.setTextColor(APMConnectControllerImpl.
						sharedInstanceBadgeManagerPrivate().getTextColor());
			}
			
			// show loading image
			if (holder.logoView != null) {
	            // mutate() gives this spinner its own drawable state, so the colour filter does
	            // not tint other bars that share it. progressBar must exist whenever logoView
	            // does. The loader is hidden only when buildMedia returns non-null.
	            holder.progressBar.getIndeterminateDrawable().mutate().
	            setColorFilter(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().
	            		getSpinnerColor(), PorterDuff.Mode.SRC_IN); //SPINNER
		        
                // set item image to the view
        		if (item.buildMedia(holder.logoView, null, 
		        		refresher, holder.logoView.getContext(), true) != null) {
                    // hide the loader
                    holder.progressBar.setVisibility( View.GONE );
                } else {
                    // show the loader
                    holder.progressBar.setVisibility( View.VISIBLE );
                }
									
           
			}
			
			// set color for arrow
			if (holder.arrowView != null) {
				holder.arrowView.setTextColor(APMConnectControllerImpl.
						sharedInstanceBadgeManagerPrivate().getTextColor());
			}
			
			// show date
			if (holder.dateView != null) {
				if (item.getBurnDate() != null) {
					// Day first, then month, then a four-digit year, each field zero-padded to two
					// digits except the year.
					String dateFormat = "dd/MM/yyyy";
					String burnDate = ApmUtils.formatDate(item.getBurnDate(), dateFormat);
					holder.dateView.setText(burnDate);
				}
				else {
					holder.dateView.setText("");
				}
				
				holder.dateView.setTextColor(APMConnectControllerImpl.
						sharedInstanceBadgeManagerPrivate().getTextColor());
			}
		}
		

		return view;
	}

}
