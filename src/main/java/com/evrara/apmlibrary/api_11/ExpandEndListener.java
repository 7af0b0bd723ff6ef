package com.evrara.apmlibrary.api_11;

import android.animation.Animator;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

/**
 * AnimatorListener part to define the code to be executed at the end of the deployment view
 */
final class ExpandEndListener implements Animator.AnimatorListener {

    final ApmCallback callback;

    ExpandEndListener(final ApmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * The callback is optional. With null, nothing runs when the expansion ends, even if it was
     * cancelled first.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
