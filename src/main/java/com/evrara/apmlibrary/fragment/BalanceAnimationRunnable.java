/*
 * Runs on the UI thread to grow the first bar segment to the width of the user's balance, then
 * passes the cumulative end width on to the second stage.
 */
package com.evrara.apmlibrary.fragment;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.ScaleAnimation;

class BalanceAnimationRunnable implements Runnable {

    final BalanceTimerTask task;

    BalanceAnimationRunnable(BalanceTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // initial width
        this.task.fragment.color1View.getLayoutParams().width = 1;
        this.task.fragment.color2View.getLayoutParams().width = 1;
        // request layout
        this.task.fragment.color1View.requestLayout();
        this.task.fragment.color2View.requestLayout();

        // Widths are pixels proportional to value over giftValue, which onCreateView guarantees is
        // positive. Example: width 300, balance 50, winValue 100 and giftValue 200 give
        // previousValue 75 and giftValue 150 + 75 = 225.
        final int width = this.task.fragment.progressBarView.getWidth();
        final int winValue = this.task.fragment.generosity.getGenerosityValue().intValue();
        int previousValue = (this.task.balance * width) / this.task.giftValue;
        int giftValue = ((winValue * width) / this.task.giftValue) + previousValue;

        // Clamping keeps both widths between 0 and the bar width, so values past the gift value
        // fill the bar instead of overrunning it.
        if (previousValue > width) {
            previousValue = width;
        } else if (previousValue < 0) {
            previousValue = 0;
        }

        if (giftValue > width) {
            giftValue = width;
        } else if (giftValue < 0) {
            giftValue = 0;
        }

        // animate
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1, previousValue, 1, 1, 0, 0, 0, 0);
        // From a one-pixel view pivoted at its left edge, an x factor of previousValue gives a bar
        // that many pixels wide, and fill-after holds that width after the animation stops.
        scaleAnimation.setDuration(1000);
        // animation history
        scaleAnimation.setFillAfter(true);
        // animation interpolator
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // animation listener
        scaleAnimation.setAnimationListener(new BalanceAnimationEndListener(this, giftValue, winValue));
        // start animation
        this.task.fragment.color1View.startAnimation(scaleAnimation);
    }

}
