/*
 * Starts the fade-out chain: run hides the dialog's content layout with a duration argument of
 * 400, then ViewSwitchCallback restores the badge and finally reaches the stored callback.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.utils.ViewAnimator;
import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class FadeInRunnable implements Runnable{

    final SdkConnectionDialog dialog;
    /**
     * May be null; every later step checks it, so the chain then ends without notifying anyone.
     */
    final ApmCallback callback;

    FadeInRunnable(SdkConnectionDialog dialog, ApmCallback callback){
        this.dialog = dialog;
        this.callback = callback;
    }


    @Override
    public void run() {

        ViewAnimator.hide(dialog.contentLayout, true, 400, new ViewSwitchCallback(this));
    }
}
