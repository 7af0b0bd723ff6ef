/*
 * Binds APMGift items to list rows, reusing each row's views through a GiftViewHolder stored as
 * the row's tag. For each non-null item it fills the label and the formatted value, tints them and
 * the arrow with the shared badge manager's colors, and asks the item to build its logo. A
 * ViewRefresher made from the item's refresh listener, this list, this adapter and the position is
 * handed to buildMedia. The progress bar stays visible while buildMedia returns null.
 */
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
import com.evrara.apmlibrary.model.APMGift;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.utils.ViewRefresher;

import java.util.List;

/**
 * Array Adapter displaying the list of APMGift objects.
 */
public class GiftListAdapter extends ArrayAdapter {

    /**
     * The resource ID of the associated item XML layout
     */
    private final int layoutResId;

    /**
     * Constructor
     *
     * @param activity       Activity Context.
     * @param layoutResId    The screen that will be displayed when creating a cell. XML layout.
     * @param objects        The objects to represent in the ListView.
     */
    public GiftListAdapter(Activity activity, int layoutResId, List objects) {
        // The adapter context is the application context, so getContext() below, the inflater and
        // the value format string all come from it rather than from the activity.
        super(activity.getApplicationContext(), layoutResId, objects);

        this.layoutResId = layoutResId;
    }

    /*
     *    (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        GiftViewHolder viewHolder;

        // Reuses convertView only when its tag is a GiftViewHolder, so the cast in the else branch
        // cannot fail; any other view, or none, leads to a fresh inflate.
        if(convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof GiftViewHolder)){
            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = layoutInflater.inflate(this.layoutResId, null);

            viewHolder = new GiftViewHolder(this);

            // Any of these lookups may return null when the layout lacks the id; each use below
            // checks its holder field first.
            viewHolder.label = view.findViewById(R.id.TextViewGiftLabel);
            viewHolder.logo = view.findViewById(R.id.ImageViewGiftLogo);
            viewHolder.value = view.findViewById(R.id.TextViewGiftValue);
            viewHolder.arrow = view.findViewById(R.id.ImageViewRightArrow);
            viewHolder.progress = view.findViewById(R.id.ProgressBar);

            view.setTag(viewHolder);
        }
        else{
            view = convertView;
            viewHolder = (GiftViewHolder) convertView.getTag();
        }

        // The list must hold APMGift objects or this cast throws; a null item leaves a recycled
        // row showing its previous content.
        APMGift item = (APMGift) this.getItem(position);

        if(item != null){

            // The parent must be an AdapterView for this cast to succeed.
            ViewRefresher viewRefresher = ViewRefresher.obtain(item.getRefreshListener(), (AdapterView) parent, this, position);

            if(viewHolder.label != null){
                if(item.getLabel() != null){
                    viewHolder.label.setText(item.getLabel());
                }
                else{
                    // Cleared rather than skipped so a recycled row does not keep another item's
                    // label.
                    viewHolder.label.setText("");
                }

                viewHolder.label.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
            }

            if(viewHolder.value != null){
                if(item.getValue() != null){
                    // The value is turned into text by concatenation and passed as the only format
                    // argument, e.g. a value of 150 becomes "150" inside the
                    // APMPointsAppsMilesRegistered string.
                    viewHolder.value.setText(String.format(this.getContext().getString(R.string.APMPointsAppsMilesRegistered),"" + item.getValue()));
                }
                else{
                    viewHolder.value.setText("");
                }

                viewHolder.value.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
            }

            if(viewHolder.logo != null){
                if(viewHolder.progress != null){
                    // mutate() gives this bar its own drawable state, so the color filter does not
                    // spread to other drawables loaded from the same resource.
                    viewHolder.progress.getIndeterminateDrawable().mutate().setColorFilter(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor(), PorterDuff.Mode.SRC_IN);
                }

                boolean mediaBuilt = item.buildMedia(viewHolder.logo, null, viewRefresher, viewHolder.logo.getContext(), true) != null;

                if(viewHolder.progress != null){
                    // Hidden without keeping its space once buildMedia returned non-null, shown
                    // again otherwise, which matters when the row is recycled.
                    viewHolder.progress.setVisibility(mediaBuilt ? View.GONE : View.VISIBLE);
                }
            }

            if(viewHolder.arrow != null){
                viewHolder.arrow.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
            }

        }

        return view;
    }
}
