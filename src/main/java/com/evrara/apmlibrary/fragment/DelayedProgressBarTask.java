/*
 * Timer task that, when it fires, posts a ScaleAnimationTask built from itself to the UI thread,
 * but only while the account fragment is attached and visible.
 */
package com.evrara.apmlibrary.fragment;

import java.util.TimerTask;

class DelayedProgressBarTask extends TimerTask {

    final MyAccountFragment fragment;
    final int delay;

    public DelayedProgressBarTask(MyAccountFragment f, int d) {

        fragment = f;
        delay = d;
    }

    @Override
    public void run() {

        if (fragment.getActivity() != null && fragment.isVisible()) {

            fragment.getActivity().runOnUiThread(new ScaleAnimationTask(this));
        }
    }
}
