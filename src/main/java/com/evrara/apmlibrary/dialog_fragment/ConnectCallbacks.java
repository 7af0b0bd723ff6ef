/*
 * Forwards the login screen's actions to the hosting dialog and the shared controller.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.fragment.LoginListener;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

class ConnectCallbacks implements LoginListener {
    final SdkConnectionDialog host;

    ConnectCallbacks(final SdkConnectionDialog dialog) {
        host = dialog;
    }

    @Override
    public void onForgotPassword() {
    // Opens the screen pushed by showForgetPasswordFragment, which is ForgetPasswordFragment.
    host.showForgetPasswordFragment();
  }

    @Override
    public void onLogin(String email, String password) {
    // Credentials go straight to the shared controller; this class does not see the outcome of the
    // request.
    APMConnectControllerImpl.sharedInstancePrivate(host.getActivity()).requestConnectUser(email, password);
  }
}
