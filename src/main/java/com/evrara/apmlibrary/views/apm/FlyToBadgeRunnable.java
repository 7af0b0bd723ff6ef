/*
 * Flies one scattered particle into the gift text. After a 500 ms delay it shrinks to nothing,
 * spins a full turn and slides so its center ends on the gift text's center, all in 500 ms on an
 * accelerating curve. StaggeredShowTask posts one of these per particle to the window's handler.
 */
package com.evrara.apmlibrary.views.apm;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

class FlyToBadgeRunnable implements Runnable {
    final StaggeredShowTask task;
    final View view;

    FlyToBadgeRunnable(StaggeredShowTask task, View view) {
        this.task = task;
        this.view = view;
    }

    @Override
    public void run() {
        // The set shares its interpolator with its children, and fill-after leaves the particle at
        // the end state, scaled to zero over the gift text, instead of snapping back.
        AnimationSet animation = new AnimationSet(true);
        animation.setStartOffset(500);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, (float) (this.view.getWidth() / 2), (float) (this.view.getHeight() / 2));
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(500);
        animation.addAnimation(scaleAnimation);
        float random = 360.0f;
        // Math.random() * 2 truncates to 0 or 1, so each particle spins one way or the other with
        // even odds.
        if (((int) (Math.random() * 2.0d)) + 0 == 1) {
            random = -360.0f;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, random, (float) (this.view.getWidth() / 2), (float) (this.view.getHeight() / 2));
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);
        animation.addAnimation(rotateAnimation);
        // Move the particle's center onto the gift text's center
        int[] location = new int[2];
        this.task.parent.window.giftText.getLocationOnScreen(location);
        int[] viewLocation = new int[2];
        this.view.getLocationOnScreen(viewLocation);
        // Screen coordinates keep the offset independent of the two views' parents; a gift text at
        // x 400 and 100 px wide against a particle at x 100 and 20 px wide gives 450 - 110 = 340
        // px across.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, (float) ((location[0] + (this.task.parent.window.giftText.getWidth() / 2)) - (viewLocation[0] + (this.view.getWidth() / 2))), 0.0f, (float) ((location[1] + (this.task.parent.window.giftText.getHeight() / 2)) - (viewLocation[1] + (this.view.getHeight() / 2))));
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(500);
        animation.addAnimation(translateAnimation);
        this.view.startAnimation(animation);
        // The particle becomes visible only here, when its flight is attached.
        this.view.setVisibility(View.VISIBLE);
    }
}
