package com.evrara.apmlibrary.sdk;

import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.dialog.BaseDialog;

/**
 * On a successful join, requests auto-trigger with the given token and no email.
 */
class JoinCallback implements RequestCallback {
    final String token;
    final APMConnectControllerImpl sdk;

    JoinCallback(APMConnectControllerImpl toBeWrappedInstance, String str) {
        sdk = toBeWrappedInstance;
        token = str;
    }

    public boolean success(ApiRequest apiRequest) {
        sdk.requestAutoTrigger(token, null, "join");
        return true;
    }

    public void failure(ApiRequest apiRequest) {
        // The current view is told only when the dialog chain exists; the error dialog is shown
        // regardless.
        if (sdk.m_dialog != null && sdk.m_dialog.activity != null && sdk.m_dialog.activity.getCurrentView() != null) {
            sdk.m_dialog.activity.getCurrentView().onRequestFailed();
        }
        BaseDialog.showErrorDialog(sdk.m_activity, apiRequest);
    }
}
