/*
 * Reports a connect error to the owner's listener, using the reply's error message when it has one
 * and a fixed resource string otherwise.
 */
package com.evrara.apmlibrary.sdk;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.net.ApiRequest;

class ConnectErrorNotifier implements Runnable {
    final ConnectUserCallback owner;
    final ApiRequest response;

    ConnectErrorNotifier(ConnectUserCallback connectUserCallback, ApiRequest apiRequest) {
        owner = connectUserCallback;
        response = apiRequest;
    }

    public void run() {
        // A null reply, a null message and an empty message all fall back to the string resource
        // read from the controller's activity.
        if (response != null && response.errorMessage != null && !response.errorMessage.equals("")) {
            owner.listener.connectUserError(response.errorMessage);
        } else {
            owner.listener.connectUserError(owner.controller.m_activity.getResources().getString(R.string.APMErrorMessage));
        }
    }
}
