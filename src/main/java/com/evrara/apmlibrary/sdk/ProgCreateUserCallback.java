/*
 * Starts a create-user request, then creates the user once the loaded prog turns out to be active.
 * It holds the token, email, password and an optional listener for UserCreatedCallback, which gets
 * this object and the new prog. Errors go to the listener through the handler when one is set, or
 * to an error dialog otherwise; the badge is refreshed after a failure.
 */
package com.evrara.apmlibrary.sdk;

import com.evrara.apmlibrary.model.APMProg;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.service.APMCreateUserListener;
import com.evrara.apmlibrary.dialog.BaseDialog;

import org.json.JSONObject;

class ProgCreateUserCallback implements RequestCallback {
    final String email;
    final APMCreateUserListener listener;
    final String password;
    final APMConnectControllerImpl sdk;
    final String token;

    ProgCreateUserCallback(APMConnectControllerImpl controller, String token, String email, String password, APMCreateUserListener listener) {
        sdk = controller;
        this.token = token;
        this.email = email;
        this.password = password;
        this.listener = listener;
    }

    public boolean success(ApiRequest apiRequest) {
        APMProg prog = new APMProg();
        // The prog is kept only in this local variable and is handed to the controller later by
        // UserCreatedCallback.
        prog.initWithJSONObject(sdk.context, (JSONObject) apiRequest.result);

        // For an inactive prog no user is created, and neither the listener nor the badge hears
        // about it.
        if (prog.isActive()) {
            WebServiceClient.getInstance(sdk.context).createUser(token, null, email, password, null, sdk.clientId, new UserCreatedCallback(this, prog));
        }
        return true;
    }

    public void failure(ApiRequest apiRequest) {
        if (listener != null) {
            sdk.handler.post(new CreateUserErrorNotifier(this, apiRequest));
        } else {
            BaseDialog.showErrorDialog(sdk.m_activity, apiRequest);
        }
        // The badge is refreshed on every failure, whichever path reported the error.
        sdk.refreshBadge();
    }
}
