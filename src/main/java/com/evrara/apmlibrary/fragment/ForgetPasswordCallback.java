/*
 * Handles the reply to a password renewal request. Both outcomes hide the fragment's progress bar.
 * A failure shows an error dialog, and a success passes the reply's "status" string to the
 * fragment's listener.
 */
package com.evrara.apmlibrary.fragment;

import org.json.JSONObject;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;

class ForgetPasswordCallback implements RequestCallback {
    final ForgetPasswordFragment fragment;

    ForgetPasswordCallback(ForgetPasswordFragment passwordFragment) {
        fragment = passwordFragment;
    }

    @Override
    public void failure(ApiRequest request) {
        fragment.hideProgress();
        BaseDialog.showErrorDialog(fragment.getActivity(), request);
    }

    @Override
    public boolean success(ApiRequest request) {
        fragment.hideProgress();
        // The status stays empty if the result is not a JSON object or has no status field, and
        // the listener is still called with it.
        String status = "";
        try {
            status = ((JSONObject) request.result).getString("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment.listener != null) {
            fragment.listener.onStatusReceived(status);
        }
        return true;
    }
}
