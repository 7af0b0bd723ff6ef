/*
 * After the gift label's pulse finishes, waits 1500 ms on a new Timer and then lets
 * PulseDelayTimerTask restart the cumulate animation with the values held by the
 * CumulateAnimationListener that started the pulse.
 */
package com.evrara.apmlibrary.fragment;

import android.view.animation.Animation;

import java.util.Timer;

class PulseAnimationListener implements Animation.AnimationListener {

    final CumulateAnimationListener cumulateListener;

    PulseAnimationListener(CumulateAnimationListener cumulateListener) {
        this.cumulateListener = cumulateListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // timer
        Timer timer = new Timer();
        timer.schedule(new PulseDelayTimerTask(this), 1500);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
