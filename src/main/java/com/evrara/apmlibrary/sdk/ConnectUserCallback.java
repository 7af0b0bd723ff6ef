/*
 * First step of connectUser: it receives the partner program reply and builds an APMProg from it.
 * Only when that prog is active does it check the email and password, handing the prog on to
 * ConnectProgCallback. Failures go to the listener through the controller's handler, or to an
 * error dialog when no listener was given. The badge is refreshed either way.
 */
package com.evrara.apmlibrary.sdk;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.model.APMProg;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.service.APMConnectUserListener;

import org.json.JSONObject;

/**
 * Loads the partner program, then checks the user's credentials
 */
class ConnectUserCallback implements RequestCallback {
    final APMConnectControllerImpl controller;
    final String email;
    final String password;
    final APMConnectUserListener listener;

    ConnectUserCallback(APMConnectControllerImpl controller, String email, String password,
            final APMConnectUserListener listener) {
        this.controller = controller;
        this.email = email;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public void failure(ApiRequest request) {
        if (listener != null) {
            controller.handler.post(new ConnectErrorNotifier(this, request));
        } else {
            BaseDialog.showErrorDialog(controller.m_activity, request);
        }
        controller.refreshBadge();
    }

    @Override
    public boolean success(ApiRequest request) {
        APMProg prog = new APMProg();
        prog.initWithJSONObject(controller.context, (JSONObject) request.result);

        // An inactive prog ends the flow here: no credential check is sent and the listener is not
        // called.
        if (prog.isActive()) {
            // Only call webservice if app is active
            WebServiceClient.getInstance(controller.context).checkUserCredentials(email, password,
                    null, controller.clientId, new ConnectProgCallback(this, prog));
        }
        return true;
    }
}
