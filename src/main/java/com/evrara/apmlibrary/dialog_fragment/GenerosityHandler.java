/*
 * Forwards a generosity click to the dialog. Each click opens the dialog's generosity screen for
 * the user captured at construction, passing the clicked generosity, its frequencies and its dates
 * on unchanged.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.fragment.GenerosityClickListener;
import com.evrara.apmlibrary.model.APMFrequencies;
import com.evrara.apmlibrary.model.APMGenerosity;
import com.evrara.apmlibrary.model.APMUser;

import java.util.ArrayList;

class GenerosityHandler implements GenerosityClickListener{


    final SdkConnectionDialog dialog;
    /**
     * Fixed when the handler is built; every click uses this user rather than looking one up
     * again.
     */
    final APMUser user;

    GenerosityHandler(SdkConnectionDialog dialog, APMUser user){
        this.dialog = dialog;
        this.user = user;
    }

    @Override
    public void onGenerosityClicked(APMGenerosity generosity, APMFrequencies frequencies, ArrayList generosityDates) {

        dialog.showGenerosityFragment(user, generosity, frequencies, generosityDates);
    }
}
