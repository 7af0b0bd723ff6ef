/*
 * Handles the logout confirmation dialog: the left button logs out through the shared controller
 * obtained from the dialog's activity, and the right button does nothing here.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.dialog.ConfirmDialogListener;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

class LogoutDialogListener implements ConfirmDialogListener{

    final SdkConnectionDialog dialog;

    LogoutDialogListener(SdkConnectionDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onLeftClick(BaseDialog confirmDialog) {

        // The controller is fetched on each click from the activity instead of being held by the
        // listener.
        APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).logout();
    }

    @Override
    public void onRightClick(BaseDialog confirmDialog) {
    }
}
