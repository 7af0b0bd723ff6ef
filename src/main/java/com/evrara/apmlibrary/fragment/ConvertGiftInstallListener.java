/*
 * Answers the install prompt that GiftListFragment.onItemClick shows for a gift when the launch
 * target is missing: the left button opens the store page for a fixed package identifier, and the
 * right button does nothing here.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.dialog.ConfirmDialogListener;
import com.evrara.apmlibrary.utils.ApmUtils;

class ConvertGiftInstallListener implements ConfirmDialogListener {

    final GiftListFragment fragment;

    ConvertGiftInstallListener(GiftListFragment fragment) {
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
