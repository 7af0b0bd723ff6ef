/*
 * Makes the user returned by a connect request the controller's current user, tags it with the
 * client id, saves it, and requests the auto trigger with the "connect" action. On failure it
 * hides the top screen's progress and shows an error dialog.
 */
package com.evrara.apmlibrary.sdk;

import android.content.Context;

import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.utils.ApmUtils;

import org.json.JSONObject;

class UserConnectedCallback implements RequestCallback {
    final APMConnectControllerImpl sdk;

    UserConnectedCallback(APMConnectControllerImpl controller) {
        sdk = controller;
    }

    public boolean success(ApiRequest apiRequest) {
        APMUser user = new APMUser();
        user.initWithJSONObject((JSONObject) apiRequest.result);
        user.setPartnerClientID(sdk.clientId);
        // The user is replaced and saved before requestAutoTrigger, which is passed the token and
        // email of this new user.
        sdk.user = user;
        ApmUtils.writeObjectToFile(sdk.context, "apps_miles_file_user_sdk", sdk.user, Context.MODE_PRIVATE);

        sdk.requestAutoTrigger(sdk.user.getUserToken(), sdk.user.getEmail(), "connect");

        return true;
    }

    public void failure(ApiRequest apiRequest) {
        // Each link is checked because the dialog, its stack or its top screen may be gone.
        if (sdk.m_dialog != null && sdk.m_dialog.contentFragment != null && sdk.m_dialog.contentFragment.getTopFragment() != null) {
            sdk.m_dialog.contentFragment.getTopFragment().hideProgress();
        }
        BaseDialog.showErrorDialog(sdk.m_activity, apiRequest);

    }
}
