/*
 * Confirm-dialog handler for the install prompt shown from the burns button: the left button opens
 * the store page for the given package, and the right button does nothing.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.dialog.ConfirmDialogListener;
import com.evrara.apmlibrary.utils.ApmUtils;

class InstallAppDialogListener implements ConfirmDialogListener {

    final MyAccountFragment fragment;

    public InstallAppDialogListener(MyAccountFragment f) {

        fragment = f;
    }

    @Override
    public void onLeftClick(BaseDialog dialog) {

        ApmUtils.openMarketPage(fragment.getActivity(), "fr.evrara.appsmiles");
    }

    @Override
    public void onRightClick(BaseDialog dialog) {
    }
}
