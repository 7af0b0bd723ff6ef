/*
 * Receives the result of the gift request started by GiftListFragment.loadGifts. Both paths hide
 * the progress indicator first. On failure it logs out for an invalid token and shows an error
 * dialog otherwise; on success it parses the JSON into APMGifts and refreshes the list on the UI
 * thread.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.model.APMGifts;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

import android.app.Activity;

import org.json.JSONObject;

class GiftsRequestCallback implements RequestCallback {

    final GiftListFragment fragment;

    GiftsRequestCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void failure(ApiRequest request) {
        // hide progress
        this.fragment.hideProgress();

        if (WebServiceClient.isInvalidToken(request)) {
            // logout
            APMConnectControllerImpl.sharedInstancePrivate(this.fragment.getActivity()).logout();
        } else {
            // display error
            BaseDialog.showErrorDialog(this.fragment.getActivity(), request);
        }
    }

    @Override
    public boolean success(ApiRequest request) {
        // hide progress
        this.fragment.hideProgress();

        final APMGifts gifts = new APMGifts();
        // request.result must be a JSONObject here, or the cast throws.
        gifts.initWithJSONObject((JSONObject) request.result);

        // The list is stored even when the activity is gone, so a later onCreateView can still
        // show it.
        this.fragment.gifts = gifts;

        final Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new GiftsUpdateRunnable(this));
        }

        return true;
    }

}
