/*
 * Answers the install prompt that GiftListFragment.onClick shows for the more-gifts button: the
 * left button opens the store page for a fixed package identifier, and the right button does
 * nothing here.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.dialog.ConfirmDialogListener;
import com.evrara.apmlibrary.utils.ApmUtils;

class AppsmilesInstallListener implements ConfirmDialogListener {

    final GiftListFragment fragment;

    AppsmilesInstallListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick(BaseDialog dialog) {
        ApmUtils.openMarketPage(this.fragment.getActivity(), "fr.evrara.appsmiles");
    }

    @Override
    public void onRightClick(BaseDialog dialog) {
    }

}
