/*
 * Completion callback whose only effect is asking the held dialog to post an update when
 * onComplete runs.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class ResetCallback implements ApmCallback{

    final SdkConnectionDialog dialog;

    ResetCallback(SdkConnectionDialog dialog){
        this.dialog = dialog;
    }


    @Override
    public void onComplete() {

        dialog.postUpdate();
    }
}
