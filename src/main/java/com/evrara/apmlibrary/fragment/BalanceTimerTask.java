/*
 * Runs on a Timer thread after the one-second delay and posts BalanceAnimationRunnable to the UI
 * thread only while the fragment still has an activity and is visible; otherwise the animation is
 * dropped.
 */
package com.evrara.apmlibrary.fragment;

import java.util.TimerTask;

class BalanceTimerTask extends TimerTask {

    final GenerosityFragment fragment;
    final int balance;
    final int giftValue;

    BalanceTimerTask(GenerosityFragment fragment, int balance, int giftValue) {
        this.fragment = fragment;
        this.balance = balance;
        this.giftValue = giftValue;
    }

    @Override
    public void run() {
        // run in ui thread
        if ((this.fragment.getActivity() != null) && (this.fragment.isVisible() == true)) {
            this.fragment.getActivity().runOnUiThread(new BalanceAnimationRunnable(this));
        }
    }

}
