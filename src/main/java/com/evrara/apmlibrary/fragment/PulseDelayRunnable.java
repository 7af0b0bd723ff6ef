/*
 * Runs on the UI thread and restarts the cumulate animation with the same end width, balance,
 * generosity and gift value as the previous cycle, which closes the pulse loop.
 */
package com.evrara.apmlibrary.fragment;

class PulseDelayRunnable implements Runnable {

    final PulseDelayTimerTask timerTask;

    PulseDelayRunnable(PulseDelayTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        this.timerTask.pulseListener.cumulateListener.fragment.animateCumulate(
                this.timerTask.pulseListener.cumulateListener.scale,
                this.timerTask.pulseListener.cumulateListener.balance,
                this.timerTask.pulseListener.cumulateListener.generosity,
                this.timerTask.pulseListener.cumulateListener.giftValue);
    }

}
