/*
 * Slides a fragment's progress bar in on the UI thread after showProgress posts it.
 */
package com.evrara.apmlibrary.fragment;

import android.view.View;
import android.view.animation.TranslateAnimation;

class ShowProgressRunnable implements Runnable {

    final BaseFragment fragment;

    ShowProgressRunnable(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public void run() {
        fragment.animating = true;
        fragment.progressBar.setVisibility(View.VISIBLE);
        // The bar starts 50 dp to the right of its place, which is 150 px at density 3, and moves
        // back over 200 ms. The listener clears animating afterwards.
        TranslateAnimation ta = new TranslateAnimation(
                fragment.getResources().getDisplayMetrics().density * 50, 0,
                0, 0);
        ta.setDuration(200);
        ta.setFillAfter(true);
        ShowProgressAnimationListener animListener = new ShowProgressAnimationListener(
                this);
        ta.setAnimationListener(animListener);
        fragment.progressBar.startAnimation(ta);
    }
}
