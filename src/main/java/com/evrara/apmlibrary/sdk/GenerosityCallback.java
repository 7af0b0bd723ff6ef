/*
 * Handles the reply to a generosity request for a user who is not an admin. It clears the saved
 * generosity value and its badge, stores the new balance, generosity badge and gift, rebuilds the
 * related badges, saves the list and refreshes the badge. When the token is invalid, a failure
 * logs out and starts the launch flow again.
 */
package com.evrara.apmlibrary.sdk;

import android.content.Context;

import com.evrara.apmlibrary.model.APMGift;
import com.evrara.apmlibrary.views.apm.model.APMUpdateBadge;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.utils.ApmUtils;

import org.json.JSONObject;

class GenerosityCallback implements RequestCallback {
    final APMConnectControllerImpl sdk;

    GenerosityCallback(APMConnectControllerImpl controller) {
        sdk = controller;
    }

    public boolean success(ApiRequest apiRequest) {
        // With no user loaded, or when the user is an admin for the loaded prog, nothing is read
        // or changed, yet success is still reported.
        if (sdk.user != null && !sdk.user.isAdmin(sdk.progObject)) {
            int generosityValue;
            int userBalance;

            JSONObject result = (JSONObject) apiRequest.result;
            // A missing key, a non-string value or unparsable text all give -1, so "40" gives 40
            // and 40 gives -1.
            try {
                generosityValue = Integer.parseInt((String) result.get("generosityValue"));
            } catch (Exception e) {
                generosityValue = -1;
            }
            try {
                userBalance = Integer.parseInt((String) result.get("userBalance"));
            } catch (Exception e) {
                userBalance = -1;
            }

            // A balance above -1 is stored and saved at once, before the gift check below compares
            // against it.
            if (userBalance > -1) {
                sdk.user.setUserBalance(userBalance);
                ApmUtils.writeObjectToFile(sdk.context, "apps_miles_file_user_sdk", sdk.user, Context.MODE_PRIVATE);
            }

            // Any reply that gets past the guard clears the saved generosity and its file and
            // removes entry 3, whatever the fields held.
            sdk.generosity = null;
            ApmUtils.deleteFile(sdk.context, "apps_miles_file_generosity_sdk");

            sdk.m_listUpdateBadges.removeBadge(3);

            if (generosityValue > -1) {
                sdk.updateBadge(new APMUpdateBadge(2, generosityValue, true, 5000, 10,
                    2));
            }
            // These removals come before the updateBadge calls with 5 and 4 below and before the
            // list is saved.
            sdk.m_listUpdateBadges.removeBadge(5);
            sdk.m_listUpdateBadges.removeBadge(4);

            // Any exception while parsing, saving or comparing the gift sets the gift to null and
            // deletes its file.
            try {
                sdk.gift = new APMGift();
                sdk.gift.initWithJSONObject((JSONObject) result.get("gift"));
                ApmUtils.writeObjectToFile(sdk.context, "apps_miles_file_gift_sdk", sdk.gift, Context.MODE_PRIVATE);
                // A balance of 300 against a gift value of 300 adds this badge; a value of 301
                // does not.
                if (sdk.user.getUserBalance().intValue() >= sdk.gift.getValue().intValue()) {
                    sdk.updateBadge(
                        new APMUpdateBadge(5, 0, true, 5000, 9, 1));
                }
            } catch (Exception e2) {
                sdk.gift = null;
                ApmUtils.deleteFile(sdk.context, "apps_miles_file_gift_sdk");
            }

            // The list is saved only after all badge changes, then refreshBadge runs.
            sdk.updateBadge(new APMUpdateBadge(4, 0, true, 5000, 8, 1));
            ApmUtils.writeObjectToFile(sdk.context, "apps_miles_file_list_update_badge_sdk", sdk.m_listUpdateBadges, Context.MODE_PRIVATE);

            sdk.refreshBadge();
        }
        return true;
    }

    public void failure(ApiRequest apiRequest) {
        if (WebServiceClient.isInvalidToken(apiRequest)) {
            sdk.logout();
            sdk.runLaunchFlow();
        }
    }
}
