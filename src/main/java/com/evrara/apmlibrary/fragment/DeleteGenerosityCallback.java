/*
 * Handles the server reply to a generosity removal, reaching the edit fragment through the owner
 * field of the DeleteGenerosityDialogListener that sent it. Both outcomes hide the progress
 * indicator first. On failure it logs the user out when the token is rejected, or otherwise shows
 * an error dialog.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

class DeleteGenerosityCallback implements RequestCallback {

	final DeleteGenerosityDialogListener dialogListener;

	DeleteGenerosityCallback(final DeleteGenerosityDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public void failure(ApiRequest request) {
		dialogListener.owner.hideProgress();
		// Token expired.
		if (WebServiceClient.isInvalidToken(request)) {
			// Show logged out state.
			APMConnectControllerImpl.sharedInstancePrivate(dialogListener.owner.getActivity()).logout();
		} else {
			BaseDialog.showErrorDialog(dialogListener.owner.getActivity(), request);
		}
	}

	@Override
	public boolean success(ApiRequest request) {
		dialogListener.owner.hideProgress();
		// Value, frequency and ceiling are cleared on the shared generosity object before the
		// listener is called, so onGenerosityRemoved receives the emptied record.
		dialogListener.owner.generosity.setGenerosityValue(null);
		dialogListener.owner.generosity.setGenerosityFrequence(null);
		dialogListener.owner.generosity.setGenerosityCeiling(null);
		if (dialogListener.owner.listener != null) {
			dialogListener.owner.listener.onGenerosityRemoved(dialogListener.owner.generosity);
		}
		return true;
	}
}
