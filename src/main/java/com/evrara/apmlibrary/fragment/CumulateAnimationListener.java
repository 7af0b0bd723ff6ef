/*
 * When the cumulate animation ends and balance plus generosity reach the gift value, turns the
 * gift label to the full border color and pulses it. PulseAnimationListener then restarts the
 * cumulate animation, so the cycle repeats while the fragment stays visible.
 */
package com.evrara.apmlibrary.fragment;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

class CumulateAnimationListener implements Animation.AnimationListener {

    final GenerosityFragment fragment;
    final int balance;
    final int generosity;
    final int giftValue;
    final int scale;

    CumulateAnimationListener(GenerosityFragment fragment, int balance, int generosity, int giftValue, int scale) {
        this.fragment = fragment;
        this.balance = balance;
        this.generosity = generosity;
        this.giftValue = giftValue;
        this.scale = scale;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // pulse
        if (this.balance + this.generosity >= this.giftValue) {
            this.fragment.giftView.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor());
            // Grows the label to 1.5 times its size about its centre over 100 ms, and the single
            // reversed repeat shrinks it back.
            final ScaleAnimation pulseAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulseAnimation.setRepeatMode(Animation.REVERSE);
            pulseAnimation.setRepeatCount(1);
            pulseAnimation.setInterpolator(new LinearInterpolator());
            pulseAnimation.setDuration(100);

            // animation listener
            pulseAnimation.setAnimationListener(new PulseAnimationListener(this));
            // start animation
            this.fragment.giftView.startAnimation(pulseAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
