/*
 * Handles the reply to the credential check that ConnectUserCallback sends after loading an active
 * prog. On success it makes that prog and the new user current on the controller and saves both to
 * the files the controller reads at start. It then notifies the listener on the controller's
 * handler and starts a "connect" auto trigger. On failure it reports the error and refreshes the
 * badge.
 */
package com.evrara.apmlibrary.sdk;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.model.APMProg;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.utils.ApmUtils;

import org.json.JSONObject;

class ConnectProgCallback implements RequestCallback {
    final ConnectUserCallback parent;
    /**
     * Prog loaded by the first step, kept here so that it becomes the controller's prog only once
     * the credentials pass.
     */
    final APMProg prog;

    ConnectProgCallback(final ConnectUserCallback parent, final APMProg prog) {
        this.parent = parent;
        this.prog = prog;
    }

    @Override
    public void failure(ApiRequest request) {
        if (parent.listener != null) {
            parent.controller.handler.post(new ConnectErrorRunnable(this, request));
        } else {
            BaseDialog.showErrorDialog(parent.controller.m_activity, request);
        }
        parent.controller.refreshBadge();
    }

    @Override
    public boolean success(ApiRequest request) {
        APMUser user = new APMUser();
        user.initWithJSONObject((JSONObject) request.result);
        user.setPartnerClientID(parent.controller.clientId);

        // Both fields are set before UserConnectedRunnable is posted, because that runnable reads
        // controller.user when it runs.
        parent.controller.progObject = prog;
        parent.controller.user = user;

        ApmUtils.writeObjectToFile(parent.controller.context, "apps_miles_file_prog_sdk",
                parent.controller.progObject, 0);
        ApmUtils.writeObjectToFile(parent.controller.context, "apps_miles_file_user_sdk",
                parent.controller.user, 0);

        if (parent.listener != null) {
            parent.controller.handler.post(new UserConnectedRunnable(this));
        }

        parent.controller.requestAutoTrigger(parent.controller.user.getUserToken(),
                parent.controller.user.getEmail(), "connect");

        return false;
    }
}
