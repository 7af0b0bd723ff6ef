/*
 * Called by BurnsListFragment with the tapped burn, only when that burn is non-null.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.model.APMBurn;

public interface OnBurnSelectedListener
{
	public void onBurnSelected(APMBurn burn);
}
