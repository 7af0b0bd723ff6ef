package com.evrara.apmlibrary.adapter;

import android.widget.TextView;

/**
 * A class to hold a reference to UI elements in a FrequencyAdapter 
 * content view.
 * 
 *
 */
class FrequencyViewHolder {
    /**
     * The adapter that created this holder; the holder is stored as the row view's tag.
     */
    final FrequencyAdapter owner;

    /**
     * Null when the layout has no TextViewFrequencyLabel; getView checks it.
     */
    public TextView labelView;

    /**
     * Creates a new FrequencyViewHolder.
     * @param owner The FrequencyAdapter using this ViewHolder instance.
     */
    FrequencyViewHolder( final FrequencyAdapter owner ) {
        this.owner = owner;
    }
}
