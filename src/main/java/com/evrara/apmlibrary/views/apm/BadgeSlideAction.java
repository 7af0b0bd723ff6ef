/*
 * Callback that performs one slide of the badge against a screen edge. It picks the margin from
 * badgeShown, moves the badge to the new offset for edge 1 (left), 2 (top), 3 (right) or 4
 * (bottom), and builds a decelerating translation from the old spot. It then hides or shows the
 * first content child, starts the slide with a BadgeSlideListener, and when the badge is shown
 * schedules the what = 1 message that BadgeHideHandler turns into an automatic slide back.
 */
package com.evrara.apmlibrary.views.apm;

import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.evrara.apmlibrary.utils.ViewAnimator;
import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class BadgeSlideAction implements ApmCallback {

    final APMBadge badge;
    final boolean animateOut, notifyOnEnd;
    final long duration, hideDelay;
    final ApmCallback callback;

    BadgeSlideAction(APMBadge badge, long duration, boolean animateOut, boolean notifyOnEnd, ApmCallback callback, long hideDelay) {
        this.badge = badge;
        this.duration = duration;
        this.animateOut = animateOut;
        this.notifyOnEnd = notifyOnEnd;
        this.callback = callback;
        this.hideDelay = hideDelay;
    }

    @Override
    public void onComplete() {
        // compute margin
        int margin;
        // A shown badge leaves maxMargin pixels on screen, a hidden one only minMargin.
        if (badge.badgeShown) {
            margin = badge.maxMargin;
        } else {
            margin = badge.minMargin;
        }

        // do the animation
        TranslateAnimation animation = null;

        // Any other edgePosition leaves animation null: the badge is not moved, but content
        // visibility and the hide timer below still apply.
        if (badge.edgePosition == 1) {
            // left edge
            int start = badge.getLeft();
            // Left edge: the badge sits off the left side with margin pixels visible; width 300
            // and margin 40 give offsetX = -260.
            badge.offsetX = -(badge.getRight() - badge.getLeft());
            badge.offsetX += margin;
            badge.offsetY = badge.getTop();

            badge.placeAtOffset(null);

            // start is read before placeAtOffset, so the slide begins start - offsetX pixels away
            // and ends at zero offset; with start 100 and offsetX -260 that is 360 px to the
            // right.
            animation = new TranslateAnimation(start - badge.offsetX, 0, 0, 0);
        } else if (badge.edgePosition == 3) {
            // right edge
            int start = badge.getLeft();
            // Right edge: the left side is placed margin pixels inside the screen width, e.g. 1080
            // - 40 = 1040.
            badge.offsetX = (float) badge.screenSize.x;
            badge.offsetX -= margin;
            badge.offsetY = badge.getTop();

            badge.placeAtOffset(null);

            animation = new TranslateAnimation(start - badge.offsetX, 0, 0, 0);
        } else if (badge.edgePosition == 2) {
            // top edge
            int start = badge.getTop();
            // Top edge: like the left edge but vertical and shifted down by the status bar height;
            // height 200, margin 40 and a 60 px bar give offsetY = -100.
            badge.offsetY = -(badge.getBottom() - badge.getTop());
            badge.offsetY += margin;
            badge.offsetY += badge.statusBarHeight;
            badge.offsetX = badge.getLeft();

            badge.placeAtOffset(null);

            animation = new TranslateAnimation(0, 0, start - badge.offsetY, 0);
        } else if (badge.edgePosition == 4) {
            // bottom edge
            int start = badge.getTop();
            // Bottom edge: the top side is placed margin pixels above the screen height, with no
            // status bar term.
            badge.offsetY = (float) badge.screenSize.y;
            badge.offsetY -= margin;
            badge.offsetX = badge.getLeft();

            badge.placeAtOffset(null);

            animation = new TranslateAnimation(0, 0, start - badge.offsetY, 0);
        }
        // animate the view
        // slide out hide all content
        if (!badge.badgeShown) {
            // Hiding acts on the first child of badgeContent over the slide duration, and the
            // badge position is saved.
            ViewAnimator.hide(badge.badgeContent.getChildAt(0), true, duration, null);
            badge.savePosition();
        } else {
            // On show, content is revealed only when animateOut is set; the arrow is hidden either
            // way, and BadgeSlideListener shows it again after a hide.
            if (animateOut) {
                // show all content
                ViewAnimator.show(badge.badgeContent.getChildAt(0), true, duration, null);
            }
            badge.arrowView.setVisibility(View.INVISIBLE);
        }

        // slide the view
        if (animation != null) {

            animation.setDuration(duration);
            animation.setInterpolator(new DecelerateInterpolator());
            // BadgeSlideListener reads this action's badge, notifyOnEnd and callback when the
            // slide ends, so the callback runs only when an animation was started.
            animation.setAnimationListener(new BadgeSlideListener(this));

            badge.startAnimation(animation);
        }

        // if slide In show, we need a hide
        if (badge.badgeShown) {
            // Removing pending what = 1 messages first keeps one auto-hide pending, so each show
            // restarts the hideDelay countdown.
            badge.handler.removeMessages(1);

            Message msg = new Message();
            msg.what = 1;
            badge.handler.sendMessageDelayed(msg, hideDelay);
        }
    }
}
