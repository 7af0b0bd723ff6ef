/*
 * Loads the prog from a reply, saves it, and either resets the badge list to a single new badge
 * and shows it or removes the badge, depending on whether the prog is active.
 */
package com.evrara.apmlibrary.sdk;

import android.content.Context;

import com.evrara.apmlibrary.model.APMProg;
import com.evrara.apmlibrary.views.apm.model.APMUpdateBadge;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.utils.ApmUtils;

import org.json.JSONObject;

class ProgLoadCallback implements RequestCallback {
    final APMConnectControllerImpl sdk;

    ProgLoadCallback(APMConnectControllerImpl controller) {
        sdk = controller;
    }

    public boolean success(ApiRequest apiRequest) {
        sdk.progObject = new APMProg();
        sdk.progObject.initWithJSONObject(sdk.context, (JSONObject) apiRequest.result);
        // The prog is saved before the active check, so an inactive prog also replaces the saved
        // one.
        ApmUtils.writeObjectToFile(sdk.context, "apps_miles_file_prog_sdk", sdk.progObject, Context.MODE_PRIVATE);
        if (sdk.progObject.isActive()) {
            // The list is cleared first, so after this reply it holds only the badge added next,
            // and that state is saved before initAndShowBadge.
            sdk.m_listUpdateBadges.clear();
            sdk.updateBadge(new APMUpdateBadge(1, 0, true, 5000, 10,
                1));
            ApmUtils.writeObjectToFile(sdk.context, "apps_miles_file_list_update_badge_sdk", sdk.m_listUpdateBadges, Context.MODE_PRIVATE);
            sdk.initAndShowBadge();
        } else {
            sdk.removeBadgeOnUiThread();
        }
        return true;
    }

    /**
     * A failed load leaves the current prog, its file and the badges unchanged.
     */
    public void failure(ApiRequest apiRequest) {
    }
}
