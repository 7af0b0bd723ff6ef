/*
 * Maps each account-menu action to the hosting dialog for the user captured at construction.
 * Gifts, earns, burns, editing and password each open a screen, the about entry loads a server
 * page, and logout goes to the controller.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.fragment.MyAccountListener;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

class UserActionCallbacks implements MyAccountListener {
    final SdkConnectionDialog host;
    final APMUser     user;

    UserActionCallbacks(final SdkConnectionDialog dialog, final APMUser user) {
        host = dialog;
        this.user = user;
    }

    @Override
    public void onConvertClicked() {
    host.showGiftListFragment(user);
  }

    @Override
    public void onEarnsClicked() {
    host.showEarnsFragment(user);
  }

    @Override
    public void onBurnsClicked() {
    host.showBurnsFragment(user);
  }

    @Override
    public void onEditAccountClicked() {
    host.showEditAccountFragment(user);
  }

    @Override
    public void onEditPasswordClicked() {
    // Leads to the ChangePasswordFragment pushed by showChangePasswordFragment.
    host.showChangePasswordFragment(user);
  }

    @Override
    public void onAboutClicked() {
    // Loads a server page through the dialog, like the terms link on signup.
    host.loadPage("page/cnil");
  }

    @Override
    public void onLogoutClicked() {
    // Only asks the controller to log out; this class changes no screen.
    APMConnectControllerImpl.sharedInstancePrivate(host.getActivity()).logout();
  }
}
