/*
 * Applies a choice from a string list to a GenerosityEditFragment. The string at the picked
 * position becomes the fragment's selectedValue, and its value label is refreshed.
 */
package com.evrara.apmlibrary.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evrara.apmlibrary.adapter.StringListAdapter;
import com.evrara.apmlibrary.dialog.ItemClickListener;

class SpinnerItemListener implements ItemClickListener {
    final GenerosityEditFragment owner;
    final StringListAdapter adapter;

    SpinnerItemListener(GenerosityEditFragment fragment,
            StringListAdapter stringListAdapter) {
        owner = fragment;
        adapter = stringListAdapter;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos,
            long id) {
        String item = (String) adapter.getItem(pos);
        // A null item leaves the current selection and the label unchanged.
        if (item != null) {
            owner.selectedValue = item;
            owner.updateValueLabel();
        }
    }
}
