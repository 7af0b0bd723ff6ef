package com.evrara.apmlibrary.adapter;

import android.widget.TextView;

/**
 * A class to hold a reference to UI elements in a GenerosityAdapter 
 * content view.
 * 
 *
 */
class GenerosityViewHolder {
    /**
     * The adapter that created this holder; the holder is stored as the row view's tag.
     */
    final GenerosityAdapter owner;

    /**
     * Cast to TextView in getView, so those ids must be TextViews in the layout or the cast fails.
     */
    public TextView connectedView;
    public TextView actionView;
    public TextView valueView;
    public TextView arrowView;

    /**
     * Creates a new GenerosityViewHolder.
     * @param owner The GenerosityAdapter using this ViewHolder instance.
     */
    GenerosityViewHolder( final GenerosityAdapter owner ) {
        this.owner = owner;
    }
}
