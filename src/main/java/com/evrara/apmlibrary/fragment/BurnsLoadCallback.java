/*
 * Handles the reply to the burn history request sent by BurnsListFragment. On failure it logs out
 * for an invalid token or shows an error dialog. On success it replaces the fragment's burns with
 * the parsed list and posts a list refresh to the UI thread.
 */
package com.evrara.apmlibrary.fragment;

import android.app.Activity;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.model.APMBurns;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

import org.json.JSONObject;

class BurnsLoadCallback implements RequestCallback
{
	final BurnsListFragment fragment;

	/**
	 * @param burnsListFragment
	 */
	BurnsLoadCallback(BurnsListFragment burnsListFragment)
	{
		fragment = burnsListFragment;
	}

	@Override
	public void failure(ApiRequest request)
	{
		fragment.hideProgress();
		if(WebServiceClient.isInvalidToken(request))
		{
			APMConnectControllerImpl.sharedInstancePrivate(fragment.getActivity()).logout();
		}
		else
		{
			BaseDialog.showErrorDialog(fragment.getActivity(), request);
		}
	}

	@Override
	public boolean success(ApiRequest request)
	{
		fragment.hideProgress();

		// Parse the list of burns
		fragment.burns = new APMBurns();
		fragment.burns.initWithJSONObject((JSONObject) request.result);

		Activity activity = fragment.getActivity();
		// A detached fragment keeps the parsed burns but gets no refresh posted; its onResume
		// calls refreshList, which picks them up.
		if(activity == null)
		{
			return true;
		}
		activity.runOnUiThread(new RefreshBurnsRunnable(this));
		return true;
	}
}
