/*
 * Receives a ListDialog row click with AdapterView's arguments, before the dialog dismisses.
 */
package com.evrara.apmlibrary.dialog;

import android.view.View;
import android.widget.AdapterView;

public interface ItemClickListener {
	public void onItemSelected(AdapterView parent, View view, int position, long id);
}
