package com.evrara.apmlibrary.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A class to hold a reference to UI elements in a BurnAdapter
 * content view.
 * 
 *
 */
class BurnViewHolder {
    /**
     * The adapter that created this holder; the holder is stored as its row view's tag.
     */
    final BurnAdapter owner;

    /**
     * A field stays null when the layout lacks that id, and getView checks these before use.
     */
    public TextView labelView;
    public ImageView logoView;
    public TextView valueView;
    public TextView dateView;
    public TextView arrowView;
    public ProgressBar progressBar;

    /**
     * Creates a new BurnViewholder.
     * @param owner The BurnAdapter using this ViewHolder instance.
     */
    BurnViewHolder( final BurnAdapter owner ) {
        this.owner = owner;
    }
}
