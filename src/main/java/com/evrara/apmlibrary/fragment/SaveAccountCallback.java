/*
 * Handles the save-account response. Both outcomes hide the progress; an invalid token logs out
 * and other failures show an error dialog. Success rebuilds the fragment's user from the JSON
 * result and notifies the listener on the UI thread.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

import org.json.JSONObject;

class SaveAccountCallback implements RequestCallback {
    final EditAccountFragment owner;

    SaveAccountCallback(EditAccountFragment owner) {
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
        // With no activity the user is still replaced but the listener is not told; the form
        // fields are not refreshed here.
        if (this.owner.getActivity() != null)
            this.owner.getActivity().runOnUiThread(new SaveAccountUiRunnable(this));
        return true;
    }
}
