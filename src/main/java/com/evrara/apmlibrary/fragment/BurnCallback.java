/*
 * Receives the result of a burn's media request, passes success or failure on to the fragment's
 * burn, and after success refreshes the fragment's views on the UI thread while an activity
 * exists.
 */
package com.evrara.apmlibrary.fragment;

import android.app.Activity;

import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;

class BurnCallback implements RequestCallback {

	final GiftDetailFragment fragment;
	
	BurnCallback(GiftDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void failure(ApiRequest request) {
		fragment.burn.failure(request);
	}

	@Override
	public boolean success(ApiRequest request) {
		fragment.burn.success(request);
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new BurnRefreshRunnable(this));
		}
		return true;
	}
}
