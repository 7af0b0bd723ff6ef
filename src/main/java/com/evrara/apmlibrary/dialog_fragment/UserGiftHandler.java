/*
 * Opens the gift screen for the user captured at construction whenever a gift is selected, passing
 * null as the third argument of showGiftFragment.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.fragment.GiftSelectListener;
import com.evrara.apmlibrary.model.APMGift;
import com.evrara.apmlibrary.model.APMUser;

class UserGiftHandler implements GiftSelectListener{

    final SdkConnectionDialog dialog;
    final APMUser user;
    UserGiftHandler(SdkConnectionDialog dialog, APMUser user){
        this.dialog = dialog;
        this.user = user;
    }


    @Override
    public void onGiftSelected(APMGift gift) {

        dialog.showGiftFragment(user, gift, null);
    }
}
