/*
 * Handles the reply to a join request. On success it requests the auto trigger for the stored
 * token with no email and the "join" action; on failure it hides the top screen's progress and
 * shows an error dialog.
 */
package com.evrara.apmlibrary.sdk;

import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.dialog.BaseDialog;

class JoinCallback implements RequestCallback {
    final String token;
    final APMConnectControllerImpl sdk;

    /**
     * The token is captured when the request is made because the reply is not read; it is the only
     * user data passed on.
     */
    JoinCallback(APMConnectControllerImpl controller, String token) {
        sdk = controller;
        this.token = token;
    }

    public boolean success(ApiRequest apiRequest) {
        sdk.requestAutoTrigger(token, null, "join");
        return true;
    }

    public void failure(ApiRequest apiRequest) {
        // The top screen hides its progress only when the dialog chain exists; the error dialog is
        // shown regardless.
        if (sdk.m_dialog != null && sdk.m_dialog.contentFragment != null && sdk.m_dialog.contentFragment.getTopFragment() != null) {
            sdk.m_dialog.contentFragment.getTopFragment().hideProgress();
        }
        BaseDialog.showErrorDialog(sdk.m_activity, apiRequest);
    }
}
