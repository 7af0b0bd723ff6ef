/*
 * Handles the earnings-history response for EarnsFragment. Both outcomes hide the progress first;
 * an invalid token logs the user out and other failures show an error dialog.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.model.APMEarns;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

import org.json.JSONObject;

import android.app.Activity;

class EarnsLoadCallback implements RequestCallback {
    final EarnsFragment owner;

    EarnsLoadCallback(EarnsFragment owner) {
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
        // A fresh APMEarns is built from the JSON result; if the fragment has no activity, the
        // list is filled on its next onResume instead.
        this.owner.earns = new APMEarns();
        this.owner.earns.initWithJSONObject((JSONObject) request.result);
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            // populateList touches views, so it is posted to the UI thread.
            activity.runOnUiThread(new EarnsUiRunnable(this));
        }
        return true;
    }
}
