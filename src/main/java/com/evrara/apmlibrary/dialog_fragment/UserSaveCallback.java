/*
 * Applies a saved profile: it becomes the controller's current user, is written to a private file,
 * a saved toast shows, and the dialog steps back.
 */
package com.evrara.apmlibrary.dialog_fragment;

import android.content.Context;
import android.widget.Toast;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.fragment.UserChangeListener;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.utils.ApmUtils;

class UserSaveCallback implements UserChangeListener {
    final SdkConnectionDialog host;

    UserSaveCallback(final SdkConnectionDialog dialog) {
        host = dialog;
    }

    @Override
    public void onUserChanged(APMUser user) {
    // Stored before stepping back, so anything reading the controller after the step back sees the
    // new user.
    APMConnectControllerImpl.sharedInstancePrivate(host.getActivity()).user = user;
    ApmUtils.writeObjectToFile(host.getActivity(), "apps_miles_file_user_sdk", user, Context.MODE_PRIVATE);
    Toast.makeText(host.getActivity(), host.getResources().getString(R.string.APMInfosSaved), Toast.LENGTH_SHORT).show();
    // Leaves the edit screen through the stack, the same way the back key would.
    host.contentFragment.onBackPressed();
  }
}
