/*
 * Finishes the create-user path started by ProgCreateUserCallback. On success it stores the active
 * prog and the new user together, saves both, tells the optional listener through the handler and
 * requests the auto trigger with the "create" action. On failure it reports the error to the
 * listener or an error dialog and refreshes the badge.
 */
package com.evrara.apmlibrary.sdk;

import android.content.Context;

import com.evrara.apmlibrary.model.APMProg;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.utils.ApmUtils;

import org.json.JSONObject;

class UserCreatedCallback implements RequestCallback {
    final ProgCreateUserCallback owner;
    final APMProg prog;

    UserCreatedCallback(ProgCreateUserCallback progCreateUserCallback, APMProg prog) {
        owner = progCreateUserCallback;
        this.prog = prog;
    }

    public boolean success(ApiRequest apiRequest) {
        APMUser user = new APMUser();
        user.initWithJSONObject((JSONObject) apiRequest.result);
        user.setPartnerClientID(owner.sdk.clientId);
        // The prog read earlier is committed only now, so the controller's prog and user are
        // replaced and saved as a pair.
        owner.sdk.progObject = prog;
        owner.sdk.user = user;
        ApmUtils.writeObjectToFile(owner.sdk.context, "apps_miles_file_prog_sdk", owner.sdk.progObject, Context.MODE_PRIVATE);
        ApmUtils.writeObjectToFile(owner.sdk.context, "apps_miles_file_user_sdk", owner.sdk.user, Context.MODE_PRIVATE);
        if (owner.listener != null) {
            // The listener is told through the handler; the runnable reads the controller's user
            // at the time it runs.
            owner.sdk.handler.post(new UserCreatedRunnable(this));
        }
        // This call runs whether or not a listener is set.
        owner.sdk.requestAutoTrigger(owner.sdk.user.getUserToken(), owner.sdk.user.getEmail(), "create");
        return true;
    }

    public void failure(ApiRequest apiRequest) {
        if (owner.listener != null) {
            owner.sdk.handler.post(new CreateUserErrorRunnable(this, apiRequest));
        } else {
            BaseDialog.showErrorDialog(owner.sdk.m_activity, apiRequest);
        }
        // The badge is refreshed after every failure, on both reporting paths.
        owner.sdk.refreshBadge();
    }
}
