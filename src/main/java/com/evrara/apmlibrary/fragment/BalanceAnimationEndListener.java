/*
 * When the first bar segment finishes growing, starts the fragment's cumulate animation with the
 * values carried by the timer task.
 */
package com.evrara.apmlibrary.fragment;

import android.view.animation.Animation;

class BalanceAnimationEndListener implements Animation.AnimationListener {

    final BalanceAnimationRunnable runnable;
    final int scale;
    final int generosity;

    BalanceAnimationEndListener(BalanceAnimationRunnable runnable, int scale, int generosity) {
        this.runnable = runnable;
        this.scale = scale;
        this.generosity = generosity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // scale is the clamped cumulative end width in pixels computed by
        // BalanceAnimationRunnable, while generosity is the won value itself, not a width.
        runnable.task.fragment.animateCumulate(this.scale, this.runnable.task.balance, this.generosity, this.runnable.task.giftValue);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
