/*
 * Gets the burn on type 2 convert taps or barcode taps, and the user after a conversion.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.model.APMBurn;
import com.evrara.apmlibrary.model.APMUser;

public interface GiftActionListener {
	void onBurnChanged(APMBurn burn);
	void onUserChanged(APMUser user);
}
