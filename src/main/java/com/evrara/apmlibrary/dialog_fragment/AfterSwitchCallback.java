/*
 * Completion step handed to the badge's restoreBadgePosition in the fade-out chain that
 * FadeInRunnable starts. It forwards to the caller's callback when one was supplied.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class AfterSwitchCallback implements ApmCallback{

    final ViewSwitchCallback switchCallback;

    AfterSwitchCallback(ViewSwitchCallback switchCallback){
        this.switchCallback = switchCallback;
    }


    @Override
    public void onComplete() {

        if(switchCallback.fadeInRunnable.callback != null)
            switchCallback.fadeInRunnable.callback.onComplete();
    }
}
