/*
 * Finishes showing a badge once an earlier step completes: it resizes the badge for its edge,
 * makes its content visible, marks it ready and moves on to the next badge. With owner.animate
 * set, the last two steps wait for a 400 ms fade-in and are done by ShowAnimationEndListener.
 */
package com.evrara.apmlibrary.views.apm;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class ShowAnimationCallback implements ApmCallback {
    final BadgeRefreshRunnable owner;

    ShowAnimationCallback(BadgeRefreshRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        this.owner.badge.resizeForEdge(this.owner.badge.edgePosition, null);
        if (this.owner.animate) {
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setDuration(400);
            animationSet.setInterpolator(new DecelerateInterpolator());
            animationSet.setAnimationListener(new ShowAnimationEndListener(this));
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(400);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            animationSet.addAnimation(alphaAnimation);
            this.owner.badge.animationState = 9;
            this.owner.badge.startAnimation(animationSet);
            this.owner.badge.badgeContent.setVisibility(View.VISIBLE);
            // Returning here leaves ready and showNextBadge to the listener, so the next badge
            // waits until the fade ends.
            return;
        }
        this.owner.badge.badgeContent.setVisibility(View.VISIBLE);
        this.owner.badge.ready = true;
        this.owner.badge.showNextBadge();
    }
}
