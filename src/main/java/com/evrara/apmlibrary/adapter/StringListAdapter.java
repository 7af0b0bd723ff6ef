package com.evrara.apmlibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

import java.util.List;

/**
 * This Array Adapter is in charge of the display of lists of strings.
 */
public class StringListAdapter extends ArrayAdapter {

    /**
     * The resource ID of the associated item XML layout
     */
    private final int layoutResId;

    /**
     * Constructor
     *
     * @param activity   the calling activity
     * @param resourceId layout associated to an item of the list
     * @param objects    list of items
     */
    public StringListAdapter(Activity activity, int resourceId, List objects) {
        // The application context is kept, not the activity, and getView inflates rows through it.
        super(activity.getApplicationContext(), resourceId, objects);

        this.layoutResId = resourceId;
    }

    /*
         *    (non-Javadoc)
         * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        StringViewHolder viewHolder;
        // A recycled row is reused only when tagged with a StringViewHolder. Otherwise a new row
        // is inflated.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof StringViewHolder)) {
            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = layoutInflater.inflate(this.layoutResId, null);

            viewHolder = new StringViewHolder(this);

            viewHolder.label = view.findViewById(R.id.TextViewValueLabel);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (StringViewHolder) convertView.getTag();
        }

        // Items must be Strings, since any other type fails this cast. A null item leaves a
        // recycled row's text as it was.
        String item = (String) this.getItem(position);

        if (item != null) {

            // The label is optional in the row layout. When its id is absent, nothing is written.
            if (viewHolder.label != null) {
                viewHolder.label.setText(item);
                viewHolder.label.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
            }
        }

        return view;
    }
}
