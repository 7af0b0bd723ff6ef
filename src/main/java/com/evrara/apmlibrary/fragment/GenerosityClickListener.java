/*
 * Callback for a tapped generosity row, which receives the fragment's current frequencies object
 * and its raw values list.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.model.APMFrequencies;
import com.evrara.apmlibrary.model.APMGenerosity;

import java.util.ArrayList;

public interface GenerosityClickListener {

    public void onGenerosityClicked(APMGenerosity generosity, APMFrequencies frequency, ArrayList values);
}
