/*
 * Listener that chains the badge pop-in: when the first scale animation ends it builds a 150 ms
 * decelerating scale from 70% to full size around the centre of badgeContent, sets animationState
 * to 4 before starting it, and leaves its end to a BadgeScaleOutListener that can reach the badge
 * through this listener.
 */
package com.evrara.apmlibrary.views.apm;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

class BadgeScaleInListener implements Animation.AnimationListener {

    final APMBadge badge;

    BadgeScaleInListener(APMBadge badge) {
        this.badge = badge;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ScaleAnimation scaleOut = new ScaleAnimation(0.7f, 1f, 0.7f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleOut.setDuration(150);
        scaleOut.setInterpolator(new DecelerateInterpolator());
        scaleOut.setAnimationListener(new BadgeScaleOutListener(this));
        badge.animationState = 4;
        badge.badgeContent.startAnimation(scaleOut);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
