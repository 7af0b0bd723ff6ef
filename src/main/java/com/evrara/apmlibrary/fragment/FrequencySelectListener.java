/*
 * Applies a choice made in the frequency picker dialog to GenerosityEditFragment and refreshes its
 * label.
 */
package com.evrara.apmlibrary.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evrara.apmlibrary.adapter.FrequencyAdapter;
import com.evrara.apmlibrary.dialog.ItemClickListener;
import com.evrara.apmlibrary.model.APMFrequency;

class FrequencySelectListener implements ItemClickListener {

	final GenerosityEditFragment owner;
	final FrequencyAdapter adapter;

	FrequencySelectListener(final GenerosityEditFragment owner, final FrequencyAdapter adapter) {
		this.owner = owner;
		this.adapter = adapter;
	}

	// Select a value.
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Stores the chosen APMFrequency's own position value, not the tapped row index. A null
		// item leaves the current selection and the label unchanged.
		APMFrequency frequency = (APMFrequency) adapter.getItem(position);
		if (frequency != null) {
			owner.frequencyPosition = frequency.getPosition();
			owner.updateFrequencyLabel();
		}
	}
}
