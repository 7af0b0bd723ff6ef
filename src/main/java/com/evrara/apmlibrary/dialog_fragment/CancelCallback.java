/*
 * Completion callback whose only effect is dismissing the held SdkConnectionDialog when onComplete
 * runs.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class CancelCallback implements ApmCallback{

    final SdkConnectionDialog dialog;

    CancelCallback(SdkConnectionDialog dialog){
        this.dialog = dialog;
    }


    @Override
    public void onComplete() {

        dialog.dismiss();
    }
}
