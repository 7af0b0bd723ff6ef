/*
 * Handles the account fetch for EditAccountFragment. Both outcomes hide the progress; an invalid
 * token logs out and other failures show an error dialog. Success replaces the fragment's user,
 * writes it to a private app file, then refreshes the form on the UI thread.
 */
package com.evrara.apmlibrary.fragment;

import android.content.Context;

import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.utils.ApmUtils;

import org.json.JSONObject;

class UserFetchCallback implements RequestCallback {
    final EditAccountFragment owner;

    UserFetchCallback(EditAccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void failure(ApiRequest request) {
        this.owner.hideProgress();
        if (WebServiceClient.isInvalidToken(request)) {
            APMConnectControllerImpl.sharedInstancePrivate(this.owner.getActivity()).logout();
        } else {
            BaseDialog.showErrorDialog(this.owner.getActivity(), request);
        }
    }

    @Override
    public boolean success(ApiRequest request) {
        this.owner.hideProgress();
        this.owner.user = new APMUser();
        this.owner.user.initWithJSONObject((JSONObject) request.result);
        // Without an activity there is no context for the file or the UI thread, so only the
        // in-memory user is updated.
        if (this.owner.getActivity() == null)
            return true;
        // MODE_PRIVATE makes the file readable only by this app.
        ApmUtils.writeObjectToFile(this.owner.getActivity(), "apps_miles_file_user_sdk", this.owner.user, Context.MODE_PRIVATE);
        this.owner.getActivity().runOnUiThread(new UserFetchUiRunnable(this));
        return true;
    }
}
