/*
 * Makes the user returned by a create request the controller's current user, saves it, and
 * requests the auto trigger with the "create" action. On failure it hides the top screen's
 * progress and shows an error dialog.
 */
package com.evrara.apmlibrary.sdk;

import android.content.Context;

import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.utils.ApmUtils;

import org.json.JSONObject;

class CreateUserCallback implements RequestCallback {
    final APMConnectControllerImpl sdk;

    CreateUserCallback(APMConnectControllerImpl controller) {
        sdk = controller;
    }

    public boolean success(ApiRequest apiRequest) {
        // The new user is built, tagged with the controller's client id and saved to the user
        // file. Only then is requestAutoTrigger called, so that call reads the token and email of
        // this new user.
        APMUser user = new APMUser();
        user.initWithJSONObject((JSONObject) apiRequest.result);
        user.setPartnerClientID(sdk.clientId);
        sdk.user = user;
        ApmUtils.writeObjectToFile(sdk.context, "apps_miles_file_user_sdk", sdk.user, Context.MODE_PRIVATE);

        sdk.requestAutoTrigger(sdk.user.getUserToken(), sdk.user.getEmail(), "create");
        return true;
    }

    public void failure(ApiRequest apiRequest) {
        // The top screen hides its progress only when the whole dialog chain exists; the error
        // dialog is shown regardless.
        if (sdk.m_dialog != null && sdk.m_dialog.contentFragment != null && sdk.m_dialog.contentFragment.getTopFragment() != null) {
            sdk.m_dialog.contentFragment.getTopFragment().hideProgress();
        }
        BaseDialog.showErrorDialog(sdk.m_activity, apiRequest);
    }
}
