package com.evrara.apmlibrary.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * View Holder Pattern for GiftListAdapter.<br>
 * Used by GiftListAdapter so we avoid recurrent 'findViewById' while scrolling the list.
 */
class GiftViewHolder {
    final GiftListAdapter adapter;

    /**
     * Each field stays null when the row layout has no view with the matching id.
     */
    public TextView label;
    public ImageView logo;
    public TextView value;
    public TextView arrow;
    public ProgressBar progress;

    GiftViewHolder(GiftListAdapter adapter) {
        this.adapter = adapter;
    }
}
