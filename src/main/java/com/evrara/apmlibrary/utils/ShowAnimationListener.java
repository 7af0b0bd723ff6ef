/*
 * Listener that ViewAnimator.show attaches to a fade-in; it makes the view VISIBLE as the
 * animation starts and calls the optional completion callback when it ends.
 */
package com.evrara.apmlibrary.utils;

import android.view.View;
import android.view.animation.Animation;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

final class ShowAnimationListener implements Animation.AnimationListener {
    final ApmCallback callback;
    final View view;

    ShowAnimationListener(final View view, final ApmCallback callback) {
        super();
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // Visibility is set at start because a view that is not visible is not drawn, so the fade
        // would not be seen.
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
        // Nothing to do
    }

}
