/*
 * Receives the result of saving a generosity from GenerosityEditFragment. Both outcomes hide
 * progress. An invalid token logs the user out and other failures show an error dialog. Success
 * passes the already-updated generosity to the fragment's listener when one is set.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

class SaveGenerosityCallback implements RequestCallback {

	final GenerosityEditFragment owner;

	SaveGenerosityCallback(final GenerosityEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void failure(ApiRequest request) {
		owner.hideProgress();
		// Token expired.
		if (WebServiceClient.isInvalidToken(request)) {
			// Show logged out state.
			APMConnectControllerImpl.sharedInstancePrivate(owner.getActivity()).logout();
		} else {
			BaseDialog.showErrorDialog(owner.getActivity(), request);
		}
	}

	@Override
	public boolean success(ApiRequest request) {
		owner.hideProgress();
		if (owner.listener != null) {
			owner.listener.onGenerosityAdded(owner.generosity);
		}
		return true;
	}
}
