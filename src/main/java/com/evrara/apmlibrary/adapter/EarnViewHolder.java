package com.evrara.apmlibrary.adapter;

import android.widget.TextView;

/**
 * A class to hold a reference to UI elements in a EarnAdapter 
 * content view.
 * 
 *
 */
class EarnViewHolder {
    /**
     * The adapter that created this holder, which is kept as the row view's tag.
     */
    final EarnAdapter owner;

    public TextView earnView;

    /**
     * Creates a new EarnViewHolder.
     * @param owner The EarnAdapter using this ViewHolder instance.
     */
    EarnViewHolder( final EarnAdapter owner ) {
        this.owner = owner;
    }
}
