/*
 * Handles the reply to a sync request for the owner controller, reading and overwriting the
 * owner's fields directly. Either outcome first hides progress on the open dialog's top screen. On
 * success it rebuilds the program, user, generosity and gift objects from the JSON and saves them
 * to private files. It then rebuilds the pending badge updates by type and saves that list too.
 * Finally it either dismisses the open dialog or shows the badge.
 */
package com.evrara.apmlibrary.sdk;

import android.content.Context;
import com.evrara.apmlibrary.model.APMGenerosity;
import com.evrara.apmlibrary.model.APMGift;
import com.evrara.apmlibrary.model.APMProg;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.utils.ApmUtils;
import com.evrara.apmlibrary.views.apm.model.APMUpdateBadge;

import org.json.JSONObject;

class SyncResponseHandler implements RequestCallback {
    final APMConnectControllerImpl owner;
    /**
     * The request's action name; at partner level 1 only "connect", "create" and "join" lead to
     * triggerAuto.
     */
    final String action;

    SyncResponseHandler(APMConnectControllerImpl owner, String action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void failure(ApiRequest request) {
        // Both outcomes first hide the progress of an open dialog's screen, whatever the reply.
        if(owner.m_dialog != null && owner.m_dialog.contentFragment != null && owner.m_dialog.contentFragment.getTopFragment() != null)
            owner.m_dialog.contentFragment.getTopFragment().hideProgress();

        // An invalid token logs out and restarts the launch flow; any other failure only calls
        // removeBadgeOnUiThread.
        if (WebServiceClient.isInvalidToken(request)) {
            owner.logout();
            owner.runLaunchFlow();
        }
        else
            owner.removeBadgeOnUiThread();
    }

    @Override
    public boolean success(ApiRequest request) {
        if(owner.m_dialog != null && owner.m_dialog.contentFragment != null && owner.m_dialog.contentFragment.getTopFragment() != null)
            owner.m_dialog.contentFragment.getTopFragment().hideProgress();

        // A missing key or a failed cast anywhere below, outside the inner try blocks, jumps to
        // the outer catch, which only prints it and skips every later step.
        JSONObject json = (JSONObject) request.result;
        try {
            owner.progObject = new APMProg();
            owner.progObject.initWithJSONObject(owner.context, json.getJSONObject("prog"));
            ApmUtils.writeObjectToFile(owner.context, "apps_miles_file_prog_sdk", owner.progObject, Context.MODE_PRIVATE);

            // An inactive program only removes the badge; user, generosity, gift and badge list
            // are then left as they were.
            if (owner.progObject.isActive()) {
                APMUser userObject = new APMUser();
                userObject.initWithJSONObject(json.getJSONObject("user"));
                // The user is tagged with the owner's client id before it is stored on the owner
                // and saved.
                userObject.setPartnerClientID(owner.clientId);
                owner.user = userObject;
                ApmUtils.writeObjectToFile(owner.context, "apps_miles_file_user_sdk", owner.user, Context.MODE_PRIVATE);

                // Badge types 1, 3, 4, 5 and 6 are cleared so each sync requeues them from
                // scratch; type 2 is not cleared here.
                owner.m_listUpdateBadges.removeBadge(5);
                owner.m_listUpdateBadges.removeBadge(1);
                owner.m_listUpdateBadges.removeBadge(3);
                owner.m_listUpdateBadges.removeBadge(4);
                owner.m_listUpdateBadges.removeBadge(6);

                // Admins get only the type 6 badge; the generosity, gift and info badges below are
                // skipped.
                if (owner.user.isAdmin(owner.progObject)) {
                    owner.updateBadge(new APMUpdateBadge(
                            6,
                            0,
                            true,
                            5000L,
                            8,
                            1
                    ));
                }
                else {
                    // At partner level 1 no generosity is parsed, so owner.generosity keeps its
                    // earlier value for the gift check below.
                    if (owner.progObject.getPartnerLevel() == 1){
                        if(action.equals("connect") || action.equals("create") || action.equals("join")) {
                            owner.triggerAuto();
                        }
                    }
                    else
                    {
                        // generosity first
                        try {
                            APMGenerosity gen = new APMGenerosity();
                            gen.initWithJSONObject(json.getJSONObject("generosityFirst"));
                            // The first-generosity badge (type 2) is queued only for a positive
                            // value and, unlike the next generosity, is not saved to a file; a
                            // missing key is only printed.
                            if (gen.getGenerosityValue() > 0)
                                owner.updateBadge(new APMUpdateBadge(2, gen.getGenerosityValue(), true, 5000L, 10, 2));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Generosity next
                        try {
                            owner.generosity = new APMGenerosity();
                            owner.generosity.initWithJSONObject(json.getJSONObject("generosityNext"));
                            // A value of zero or less, or any exception, sets owner.generosity to
                            // null, which the gift check below counts as 0.
                            if (owner.generosity != null && owner.generosity.getGenerosityValue() > 0) {
                                owner.updateBadge(new APMUpdateBadge(3, owner.generosity.getGenerosityValue(), true, 5000L, 10, 1));
                                ApmUtils.writeObjectToFile(owner.context, "apps_miles_file_generosity_sdk", owner.generosity, Context.MODE_PRIVATE);
                            } else {
                                owner.generosity = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            owner.generosity = null;
                        }
                    }

                    // Cadeau reduction
                    try {
                        owner.gift = new APMGift();
                        owner.gift.initWithJSONObject((JSONObject) json.get("gift"));
                        ApmUtils.writeObjectToFile(owner.context, "apps_miles_file_gift_sdk", owner.gift, Context.MODE_PRIVATE);

                        // The gift badge is queued when pending generosity plus balance reaches
                        // the gift value: generosity 20 and balance 30 reach a gift of 50, so type
                        // 5 is queued, but a gift of 60 is not.
                        if (((owner.generosity != null && owner.generosity.getGenerosityValue() != null) ? owner.generosity.getGenerosityValue() : 0) + owner.user.getUserBalance() >= owner.gift.getValue()) {
                            owner.updateBadge(new APMUpdateBadge(5, 0, true, 5000L, 9, 1));
                        }
                    } catch (Exception e) {
                        // Any failure while reading the gift drops it from memory and deletes its
                        // saved file, so no earlier saved gift remains.
                        owner.gift = null;
                        ApmUtils.deleteFile(owner.context, "apps_miles_file_gift_sdk");
                    }

                    // info APM
                    owner.updateBadge(new APMUpdateBadge(
                            4,
                            0,
                            true,
                            5000L,
                            8,
                            1
                    ));
                }

                // The list is saved only after all removals and additions, so the file holds the
                // final set of badge updates.
                ApmUtils.writeObjectToFile(owner.context, "apps_miles_file_list_update_badge_sdk", owner.m_listUpdateBadges, Context.MODE_PRIVATE);

                // With a dialog open, dismissing it takes the place of calling initAndShowBadge
                // directly.
                if (owner.m_dialog != null)
                    owner.dismissDialog(true, null);
                else
                    owner.initAndShowBadge();
            }
            else {
                owner.removeBadgeOnUiThread();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // true is returned even when parsing stopped partway through.
        return true;
    }
}
