/*
 * Handles gift-screen events. A changed burn opens the burn screen for the user captured at
 * construction. A changed user replaces the controller's current user and is written to a private
 * app file, so the new user is stored beyond memory.
 */
package com.evrara.apmlibrary.dialog_fragment;

import android.content.Context;

import com.evrara.apmlibrary.fragment.GiftActionListener;
import com.evrara.apmlibrary.model.APMBurn;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.utils.ApmUtils;

class UserActionListener implements GiftActionListener{

    final SdkConnectionDialog dialog;
    final APMUser user;

    UserActionListener(SdkConnectionDialog dialog, APMUser user){
        this.dialog = dialog;
        this.user = user;
    }

    @Override
    public void onBurnChanged(APMBurn burn) {

        dialog.showBurnFragment(user, burn);
    }

    @Override
    public void onUserChanged(APMUser user){

        // Uses the parameter, which shadows the field, so the field keeps the original user.
        APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).user = user;
        ApmUtils.writeObjectToFile(dialog.getActivity(), "apps_miles_file_user_sdk", user, Context.MODE_PRIVATE);
    }
}
