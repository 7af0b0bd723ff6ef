/*
 * Turns the reply to a gift-burn request into a gift map and a burn id and posts them to the
 * delegate through the handler. A failure posts a null pair instead.
 */
package com.evrara.apmlibrary.sdk;

import java.util.HashMap;

import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.utils.ApmUtils;

import org.json.JSONException;
import org.json.JSONObject;

class GiftBurnCallback implements RequestCallback {
    final APMConnectControllerImpl sdk;

    GiftBurnCallback(APMConnectControllerImpl controller) {
        sdk = controller;
    }

    public boolean success(ApiRequest apiRequest) {
        HashMap hashMap;
        JSONObject result = (JSONObject) apiRequest.result;
        String burnId=null;

        hashMap = null;
        try {
            // If "giftObject" converts but "burnID" is missing, the map is set while burnId stays
            // null, so the post below is skipped.
            hashMap = ApmUtils.toMap((JSONObject) result.get("giftObject"));
            burnId = result.getString("burnID");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Nothing reaches the delegate on success unless the map and a non-empty burn id are both
        // present and the activity is alive and not finishing.
        if (!(hashMap == null || burnId == null || burnId.equals("") || sdk.m_activity == null || sdk.m_activity.isFinishing())) {
            sdk.handler.post(new GiftConsumeRunnable(this, hashMap, burnId));
        }

        return true;
    }

    public void failure(ApiRequest apiRequest) {
        // The null pair is posted only while the activity is alive and not finishing.
        if (!(sdk.m_activity == null || sdk.m_activity.isFinishing())) {
            sdk.handler.post(new GiftConsumeFailRunnable(this));
        }
    }
}
