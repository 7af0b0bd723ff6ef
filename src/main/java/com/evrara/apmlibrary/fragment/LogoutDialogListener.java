/*
 * Confirm-dialog handler for logout: the left button forwards to the account fragment's listener,
 * if one is set, and the right button does nothing.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.dialog.ConfirmDialogListener;

class LogoutDialogListener implements ConfirmDialogListener {

    final MyAccountFragment fragment;

    public LogoutDialogListener(MyAccountFragment f) {

        fragment = f;
    }

    @Override
    public void onLeftClick(BaseDialog dialog) {

        if (fragment.listener != null) {

            fragment.listener.onLogoutClicked();
        }
    }

    @Override
    public void onRightClick(BaseDialog dialog) {
    }
}
