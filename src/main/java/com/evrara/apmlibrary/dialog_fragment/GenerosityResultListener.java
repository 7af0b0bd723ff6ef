/*
 * Reacts to a generosity being added or removed. Both paths first pop the top screen of the
 * dialog's content fragment. They then show a message dialog titled with the generosity's action
 * name, with the saved or removed text from resources.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.fragment.GenerosityListener;
import com.evrara.apmlibrary.model.APMGenerosity;

class GenerosityResultListener implements GenerosityListener {

    final SdkConnectionDialog dialog;

    GenerosityResultListener(SdkConnectionDialog dialog){
        this.dialog = dialog;
    }


    @Override
    public void onGenerosityAdded(APMGenerosity generosity) {

        // Pops the screen before the message dialog appears, in the same order as the removal path
        // below.
        dialog.contentFragment.onBackPressed();
        BaseDialog.showMessageDialog(dialog.getActivity(), generosity.getActionName(), dialog.getResources().getString(R.string.APMGenerositySaved), true);
    }

    @Override
    public void onGenerosityRemoved(APMGenerosity generosity) {

        dialog.contentFragment.onBackPressed();
        BaseDialog.showMessageDialog(dialog.getActivity(), generosity.getActionName(), dialog.getResources().getString(R.string.APMGenerosityRemoved), true);
    }
}
