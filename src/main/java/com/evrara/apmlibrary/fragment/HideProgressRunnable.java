/*
 * Slides a fragment's progress bar out on the UI thread after hideProgress posts it.
 */
package com.evrara.apmlibrary.fragment;

import android.view.View;
import android.view.animation.TranslateAnimation;

class HideProgressRunnable implements Runnable {

    final BaseFragment fragment;

    HideProgressRunnable(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public void run() {
        fragment.animating = true;
        // The bar stays visible while it moves 50 dp to the right, which is 100 px at density 2,
        // over 200 ms. fillAfter holds the end position until the listener hides the bar.
        fragment.progressBar.setVisibility(View.VISIBLE);
        TranslateAnimation ta = new TranslateAnimation(
                0,
                fragment.getResources().getDisplayMetrics().density * 50, 0, 0);
        ta.setDuration(200);
        ta.setFillAfter(true);
        HideProgressAnimationListener animListener = new HideProgressAnimationListener(
                this);
        ta.setAnimationListener(animListener);
        fragment.progressBar.startAnimation(ta);
    }
}
