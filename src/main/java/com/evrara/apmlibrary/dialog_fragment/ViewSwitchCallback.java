/*
 * Middle step of the fade-out chain, run after the content layout hides. With a badge view, it
 * fades out the click overlay and restores the badge, and AfterSwitchCallback then reaches the
 * original callback. Without a badge view, it calls that callback directly.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.utils.ViewAnimator;
import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class ViewSwitchCallback implements ApmCallback{

    final FadeInRunnable fadeInRunnable;

    ViewSwitchCallback(FadeInRunnable fadeInRunnable){
        this.fadeInRunnable = fadeInRunnable;
    }


    @Override
    public void onComplete() {

        if(fadeInRunnable.dialog.badgeView != null){
            // Its null callback means the chain does not wait for the overlay to finish hiding.
            ViewAnimator.hide(fadeInRunnable.dialog.clickOverlay, true, 400, null);

            fadeInRunnable.dialog.badgeView.restoreBadgePosition(new AfterSwitchCallback(this));

        }else if(fadeInRunnable.callback != null)
            fadeInRunnable.callback.onComplete();
    }
}
