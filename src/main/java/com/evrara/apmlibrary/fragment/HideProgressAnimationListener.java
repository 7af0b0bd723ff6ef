/*
 * Finishes the progress bar's slide-out. When the animation ends, it hides the bar and clears the
 * fragment's animating flag, so that showProgress and hideProgress can act again.
 */
package com.evrara.apmlibrary.fragment;

import android.view.View;
import android.view.animation.Animation;

class HideProgressAnimationListener implements Animation.AnimationListener {

    final HideProgressRunnable hideRunnable;

    HideProgressAnimationListener(HideProgressRunnable hideProgressRunnable) {
        hideRunnable = hideProgressRunnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        hideRunnable.fragment.progressBar.setVisibility(View.INVISIBLE);
        hideRunnable.fragment.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
