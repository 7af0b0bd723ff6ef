/*
 * Opens gift details for a chosen burn, keeping the user it was built with; the gift passed is
 * null.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.fragment.OnBurnSelectedListener;
import com.evrara.apmlibrary.model.APMBurn;
import com.evrara.apmlibrary.model.APMUser;

class BurnCallback implements OnBurnSelectedListener {
    final SdkConnectionDialog host;

    final APMUser user;

    BurnCallback(final SdkConnectionDialog dialog, final APMUser user) {
        host = dialog;
        this.user = user;
    }

    @Override
    public void onBurnSelected(APMBurn burn) {
    host.showGiftFragment(user, null, burn);
  }
}
