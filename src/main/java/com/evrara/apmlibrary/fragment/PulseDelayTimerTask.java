/*
 * Fired 1500 ms after a pulse, it posts PulseDelayRunnable to the UI thread only while the
 * fragment has an activity and is visible, so the pulse loop ends once the fragment is hidden or
 * detached.
 */
package com.evrara.apmlibrary.fragment;

import java.util.TimerTask;

class PulseDelayTimerTask extends TimerTask {

    final PulseAnimationListener pulseListener;

    PulseDelayTimerTask(PulseAnimationListener pulseListener) {
        this.pulseListener = pulseListener;
    }

    @Override
    public void run() {
        // run in ui thread
        if ((this.pulseListener.cumulateListener.fragment.getActivity() != null) && (this.pulseListener.cumulateListener.fragment.isVisible() == true)) {
            this.pulseListener.cumulateListener.fragment.getActivity().runOnUiThread(new PulseDelayRunnable(this));
        }
    }

}
