package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class DismissCallback2 implements ApmCallback{

    final SdkConnectionDialog dialog;

    DismissCallback2(SdkConnectionDialog dialog){
        this.dialog = dialog;
    }


    /**
     * Dismisses the dialog only after the closing animation has ended.
     */
    @Override
    public void onComplete() {

        dialog.dismiss();
    }
}
