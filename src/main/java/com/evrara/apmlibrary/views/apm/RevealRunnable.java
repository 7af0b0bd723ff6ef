/*
 * Runs once every particle has been sent flying. The points layout appears by shrinking from twice
 * its size to normal while fading in over 200 ms, and the gift text then plays the window's stored
 * animation. StaggeredShowTask posts it one second after its last particle.
 */
package com.evrara.apmlibrary.views.apm;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class RevealRunnable implements Runnable {
    final StaggeredShowTask task;

    RevealRunnable(StaggeredShowTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AnimationSet animation = new AnimationSet(true);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        // The pivot at the layout's center makes it shrink toward its middle.
        ScaleAnimation scaleAnimation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, (float) (this.task.parent.window.pointsLayout.getWidth() / 2), (float) (this.task.parent.window.pointsLayout.getHeight() / 2));
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(200);
        animation.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(200);
        animation.addAnimation(alphaAnimation);
        this.task.parent.window.pointsLayout.setVisibility(View.VISIBLE);
        this.task.parent.window.pointsLayout.startAnimation(animation);
        int[] location = new int[2];
        this.task.parent.window.giftText.getLocationOnScreen(location);
        // window.animation is the pulse built by WinScaleStarter.
        this.task.parent.window.giftText.startAnimation(this.task.parent.window.animation);
    }
}
