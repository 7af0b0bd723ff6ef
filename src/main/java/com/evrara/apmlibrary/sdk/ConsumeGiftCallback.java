/*
 * Sends the result of a consume-gift request to the controller's delegate. On success it reads the
 * boolean "status" and posts it through the handler inside a ConsumeGiftRunnable; on failure it
 * reports false at once.
 */
package com.evrara.apmlibrary.sdk;

import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ConsumeGiftCallback implements RequestCallback {
    final APMConnectControllerImpl sdk;

    ConsumeGiftCallback(APMConnectControllerImpl controller) {
        sdk = controller;
    }

    public boolean success(ApiRequest apiRequest) {
        JSONObject result = (JSONObject) apiRequest.result;
        boolean status = false;
        try {
            // If the field is missing or not a boolean, status stays false or the cast throws.
            status = ((Boolean) result.get("status")).booleanValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nothing is posted when there is no activity or it is finishing, so the delegate then
        // hears nothing about this success.
        if (!(sdk.m_activity == null || sdk.m_activity.isFinishing())) {
            sdk.handler.post(new ConsumeGiftRunnable(this, status));
        }
        return true;
    }

    public void failure(ApiRequest apiRequest) {
        // Unlike success, this call runs on the calling thread, with no handler and no activity
        // check.
        sdk.delegate.didConsumeGift(false);
    }
}
