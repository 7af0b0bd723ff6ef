package com.evrara.apmlibrary.views.apm;

import android.view.animation.Animation;

/**
 * Ends the fade-in. Only here does an animated badge become ready and move on to the next badge.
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
