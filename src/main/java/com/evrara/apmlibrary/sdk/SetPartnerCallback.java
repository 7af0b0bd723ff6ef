/*
 * Records a partner client id on the current user once the server accepts it, and saves the user.
 */
package com.evrara.apmlibrary.sdk;

import android.content.Context;

import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.utils.ApmUtils;

class SetPartnerCallback implements RequestCallback {
    final String partnerClientId;
    final APMConnectControllerImpl sdk;

    SetPartnerCallback(APMConnectControllerImpl controller, String clientId) {
        sdk = controller;
        partnerClientId = clientId;
    }

    public boolean success(ApiRequest apiRequest) {
        // Expects the controller to already hold a user; the id is set only after success.
        sdk.user.setPartnerClientID(partnerClientId);
        ApmUtils.writeObjectToFile(sdk.context, "apps_miles_file_user_sdk", sdk.user, Context.MODE_PRIVATE);
        return true;
    }

    /**
     * On failure the user keeps its previous partner client id.
     */
    public void failure(ApiRequest apiRequest) {
    }
}
