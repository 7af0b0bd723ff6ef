/*
 * Listener on the slide built by BadgeSlideAction: when the slide ends on a hidden badge it makes
 * the arrow visible and, if notifyOnEnd was set, shows the next badge; the action's callback then
 * runs whenever one was given.
 */
package com.evrara.apmlibrary.views.apm;

import android.view.View;
import android.view.animation.Animation;

class BadgeSlideListener implements Animation.AnimationListener {

    final BadgeSlideAction action;

    BadgeSlideListener(BadgeSlideAction action) {
        this.action = action;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!action.badge.badgeShown) {
            action.badge.arrowView.setVisibility(View.VISIBLE);
            if (action.notifyOnEnd) {
                action.badge.showNextBadge();
            }
        }

        if (action.callback != null)
            action.callback.onComplete();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
