/*
 * Listener that ViewAnimator.hide attaches to a fade-out; when the animation ends it marks the
 * view INVISIBLE, then calls the optional completion callback.
 */
package com.evrara.apmlibrary.utils;

import android.view.View;
import android.view.animation.Animation;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

final class HideAnimationListener implements Animation.AnimationListener {
    final ApmCallback callback;
    final View view;

    HideAnimationListener(final View view, final ApmCallback callback) {
        super();
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // Nothing to do
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Visibility changes only at the end, so the view stays visible while fading; INVISIBLE
        // keeps its layout space.
        this.view.setVisibility(View.INVISIBLE);
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
        // Nothing to do
    }

}
