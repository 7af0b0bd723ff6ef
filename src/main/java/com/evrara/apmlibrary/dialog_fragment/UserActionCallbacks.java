package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.fragment.MyAccountListener;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

class UserActionCallbacks implements MyAccountListener {
    final SdkConnectionDialog host;
    /**
     * The user captured when the account screen was built. Every navigation below uses this
     * object, not the controller's current user.
     */
    final APMUser     user;

    UserActionCallbacks(final SdkConnectionDialog dialog, final APMUser user) {
        host = dialog;
        this.user = user;
    }

    @Override
    public void onInfoClicked() {
    host.showInfoFragment(user);
  }

    @Override
    public void onUserClicked() {
    host.showUserFragment(user);
  }

    @Override
    public void onPreferencesClicked() {
    host.showPreferencesFragment(user);
  }

    @Override
    public void onOptionsClicked() {
    host.showOptionsFragment(user);
  }

    @Override
    public void onHomeClicked() {
    // Leads to the ChangePasswordFragment pushed by showUserHome.
    host.showUserHome(user);
  }

    @Override
    public void onPrivacyClicked() {
    host.loadPage("page/cnil");
  }

    @Override
    public void onLogoutClicked() {
    // Only the controller's logout is called here. The header updates only once refreshViews runs
    // again.
    APMConnectControllerImpl.sharedInstancePrivate(host.getActivity()).logout();
  }
}
