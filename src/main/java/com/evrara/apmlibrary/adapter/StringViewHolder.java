package com.evrara.apmlibrary.adapter;

import android.widget.TextView;

/**
 * View Holder Pattern for StringListAdapter.<br>
 * Used by StringListAdapter so we avoid recurrent 'findViewById' while scrolling the list.
 */
class StringViewHolder {
    final StringListAdapter adapter;

    /**
     * Null when the row layout has no TextViewValueLabel view.
     */
    public TextView label;

    StringViewHolder(StringListAdapter adapter) {
        this.adapter = adapter;
    }
}
