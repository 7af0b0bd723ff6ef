/*
 * Receives the result of the gift's media request and passes success or failure on to the
 * fragment's gift. After success, it posts a UI-thread refresh if the fragment still has an
 * activity.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;

class GiftCallback implements RequestCallback {

	final GiftDetailFragment fragment;
	
	GiftCallback(GiftDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void failure(ApiRequest request) {
		fragment.gift.failure(request);
	}

	@Override
	public boolean success(ApiRequest request) {
		fragment.gift.success(request);
		if (fragment.getActivity() != null)
			fragment.getActivity().runOnUiThread(new GiftRefreshRunnable(this));
		return true;
	}
}
