/*
 * Reports a create-user error from ProgCreateUserCallback to that callback's listener, using the
 * reply's message or, if there is none, the fixed error string. It is posted only when a listener
 * exists.
 */
package com.evrara.apmlibrary.sdk;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.net.ApiRequest;

class CreateUserErrorNotifier implements Runnable {
    final ApiRequest response;
    final ProgCreateUserCallback owner;

    CreateUserErrorNotifier(ProgCreateUserCallback progCreateUserCallback, ApiRequest apiRequest) {
        owner = progCreateUserCallback;
        response = apiRequest;
    }

    public void run() {
        // A null reply, a null message and an empty message all fall back to the string resource
        // read from the controller's activity.
        if (response != null && response.errorMessage != null && !response.errorMessage.equals("")) {
            owner.listener.createUserError(response.errorMessage);
        } else {
            owner.listener.createUserError(owner.sdk.m_activity.getResources().getString(R.string.APMErrorMessage));
        }
    }
}
