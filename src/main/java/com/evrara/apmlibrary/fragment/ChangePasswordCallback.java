/*
 * Handles the password change reply. Failure logs out on an invalid token and otherwise shows an
 * error dialog. Success reloads the fragment's user from the response, writes it to a private
 * file, makes it the controller's user and tells the listener.
 */
package com.evrara.apmlibrary.fragment;

import android.content.Context;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.utils.ApmUtils;

import org.json.JSONObject;

class ChangePasswordCallback implements RequestCallback
{
	final ChangePasswordFragment fragment;

	/**
	 * @param changePasswordFragment
	 */
	ChangePasswordCallback(ChangePasswordFragment changePasswordFragment)
	{
		fragment = changePasswordFragment;
	}

	@Override
	public void failure(ApiRequest request)
	{
		fragment.hideProgress();
		if (WebServiceClient.isInvalidToken(request))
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

		fragment.user.initWithJSONObject((JSONObject) request.result);
		// The file is written in MODE_PRIVATE under this fixed name, so the stored copy matches
		// what the server returned.
		ApmUtils.writeObjectToFile(fragment.getActivity(), "apps_miles_file_user_sdk", fragment.user, Context.MODE_PRIVATE);
		
		// Make sure the user is visible in the main SDK main controller
		APMConnectControllerImpl.sharedInstancePrivate(fragment.getActivity()).user = fragment.user;
		
		// listener may be unset; then a success only updates and saves the user.
		if (fragment.listener != null)
		{
			fragment.listener.onPasswordChanged();
		}
		return true;
	}
}
