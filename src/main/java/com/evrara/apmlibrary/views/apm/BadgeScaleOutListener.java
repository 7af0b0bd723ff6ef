/*
 * Second stage of the scale chain: when the 150 ms scale started by BadgeScaleInListener ends, it
 * reaches the badge through that listener and sets dragging to true.
 */
package com.evrara.apmlibrary.views.apm;

import android.view.animation.Animation;

class BadgeScaleOutListener implements Animation.AnimationListener {

    final BadgeScaleInListener scaleInListener;

    BadgeScaleOutListener(BadgeScaleInListener scaleInListener) {
        this.scaleInListener = scaleInListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        scaleInListener.badge.dragging = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
