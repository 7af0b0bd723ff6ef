/*
 * Receives the result of the gift availability check that convertGift starts. On failure it hides
 * the progress and either logs out, for an invalid token, or shows an error dialog. On success it
 * builds the fragment's burn from the JSON result and copies the labels from the gift. It then
 * lowers the user balance by the gift value, tells the listener, and posts updateGiftType to the
 * UI thread.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.model.APMBurn;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

import org.json.JSONObject;

class ConvertCallback implements RequestCallback {

	final GiftDetailFragment fragment;
	
	ConvertCallback(GiftDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void failure(ApiRequest request) {
		fragment.hideProgress();
		if (WebServiceClient.isInvalidToken(request)) {
			APMConnectControllerImpl.sharedInstancePrivate(fragment.getActivity()).logout();
		} else {
			BaseDialog.showErrorDialog(fragment.getActivity(), request);
		}
	}

	@Override
	public boolean success(ApiRequest request) {
		fragment.hideProgress();
		JSONObject res = (JSONObject)request.result;
		fragment.burn = new APMBurn();
		fragment.burn.initWithJSONObject(res);
		fragment.burn.setPartnerLabel(fragment.gift.getPartnerLabel());
		fragment.burn.setLabel(fragment.gift.getLabel());
		// Integer subtraction of the gift value from the balance, e.g. 1200 minus 500 leaves 700.
		int balance = fragment.user.getUserBalance().intValue() - fragment.gift.getValue().intValue();				
		fragment.user.setUserBalance(balance);

		if (fragment.listener != null) {
			fragment.listener.onUserChanged(fragment.user);
		}
		if (fragment.getActivity() != null)
			fragment.getActivity().runOnUiThread(new ConvertRefreshRunnable(this));
		return true;
	}
}
