/*
 * Completion callback that dismisses the held SdkConnectionDialog when onComplete runs; its body
 * matches CancelCallback's.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class CloseButtonDismissCallback implements ApmCallback{

    final SdkConnectionDialog dialog;

    CloseButtonDismissCallback(SdkConnectionDialog dialog){
        this.dialog = dialog;
    }


    @Override
    public void onComplete() {

        dialog.dismiss();
    }
}
