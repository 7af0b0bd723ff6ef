/*
 * Relays the signup screen's actions to the hosting dialog: the terms link loads a server page, a
 * submitted form goes to the controller's user creation, and connect chooses a login route.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.fragment.RegisterListener;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.utils.ApmUtils;

class AccountCallbacks implements RegisterListener {
    final SdkConnectionDialog host;

    AccountCallbacks(final SdkConnectionDialog dialog) {
        host = dialog;
    }

    @Override
    public void onCguLinkClicked() {
    host.loadPage("page/cgu");
  }

    @Override
    public void onRegister(String firstName, String email, String password) {
    APMConnectControllerImpl.sharedInstancePrivate(host.getActivity()).requestCreateUser(firstName, email, password);
  }

    @Override
    public void onConnectClicked() {
    // Without the external app, the login screen is pushed inside the dialog. With it, ApmUtils
    // starts that app with a fixed action and request code 951.
    if (!ApmUtils.isAppsmilesInstalled(host.getActivity())) {
      host.showLoginFragment();
    } else {
      ApmUtils.startAppsmilesForResult(host.getActivity(), "intent_action_get_token", 951);
    }
  }
}
