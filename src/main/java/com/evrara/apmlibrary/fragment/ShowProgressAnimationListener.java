/*
 * Ends the progress bar's slide-in by clearing the fragment's animating flag. The bar was already
 * made visible when the slide began.
 */
package com.evrara.apmlibrary.fragment;

import android.view.animation.Animation;

class ShowProgressAnimationListener implements Animation.AnimationListener {

    final ShowProgressRunnable showRunnable;

    ShowProgressAnimationListener(ShowProgressRunnable showProgressRunnable) {
        showRunnable = showProgressRunnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        showRunnable.fragment.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
