/*
 * Passes a connect error to the listener of the parent of the owning ConnectProgCallback, using
 * the reply's message or, when there is none, the fixed error string.
 */
package com.evrara.apmlibrary.sdk;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.net.ApiRequest;

class ConnectErrorRunnable implements Runnable {
    final ConnectProgCallback owner;
    final ApiRequest response;

    ConnectErrorRunnable(final ConnectProgCallback progCallback, final ApiRequest apiRequest) {
        owner = progCallback;
        response = apiRequest;
    }

    public void run() {
        // A null reply, a null message or an empty message all fall back to the resource string,
        // which needs the controller's activity.
        if (response != null && response.errorMessage != null && !response.errorMessage.equals("")) {
            owner.parent.listener.connectUserError(response.errorMessage);
        } else {
            owner.parent.listener.connectUserError(owner.parent.controller.m_activity.getResources().getString(R.string.APMErrorMessage));
        }
    }
}
