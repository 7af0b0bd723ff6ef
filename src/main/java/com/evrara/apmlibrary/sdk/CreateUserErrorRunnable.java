/*
 * Reports a create-user error from UserCreatedCallback to the listener of the
 * ProgCreateUserCallback that started the request. The reply's message is used, or the fixed error
 * string when there is none.
 */
package com.evrara.apmlibrary.sdk;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.net.ApiRequest;

class CreateUserErrorRunnable implements Runnable {
    final UserCreatedCallback owner;
    final ApiRequest response;

    CreateUserErrorRunnable(UserCreatedCallback userCreatedCallback, ApiRequest apiRequest) {
        owner = userCreatedCallback;
        response = apiRequest;
    }

    public void run() {
        // owner.owner is the ProgCreateUserCallback, which holds both the listener and the
        // controller whose activity supplies the fallback string.
        if (response != null && response.errorMessage != null && !response.errorMessage.equals("")) {
            owner.owner.listener.createUserError(response.errorMessage);
        } else {
            owner.owner.listener.createUserError(owner.owner.sdk.m_activity.getResources().getString(R.string.APMErrorMessage));
        }
    }
}
