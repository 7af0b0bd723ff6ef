package com.evrara.apmlibrary.views.apm;

import android.view.animation.Animation;

/**
 * Ends the fade-in: the animated badge becomes ready and moves on to the next badge (a hide that
 * cuts the fade short makes it ready too).
 */
class ShowAnimationEndListener implements Animation.AnimationListener {
    final ShowAnimationCallback parent;

    ShowAnimationEndListener(ShowAnimationCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.parent.owner.badge.ready = true;
        this.parent.owner.badge.showNextBadge();
    }
}
