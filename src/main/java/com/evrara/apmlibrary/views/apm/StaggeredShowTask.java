/*
 * Timer task that releases the particles one at a time across about a second and then schedules
 * the reveal of the points layout.
 */
package com.evrara.apmlibrary.views.apm;

import android.view.View;

import java.util.TimerTask;

class StaggeredShowTask extends TimerTask {
    final ViewScatterer parent;

    StaggeredShowTask(ViewScatterer parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Integer division: 20 particles give 50 ms between launches; particleCount must be
        // nonzero, and above 1000 the pause drops to 0.
        long delay = (long) (1000 / this.parent.window.particleCount);
        for (int i = 0; i < this.parent.window.particles.size(); i++) {
            View view = (View) this.parent.window.particles.get(i);
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The sleeps happen on the timer thread; each animation is posted to the window's
            // handler.
            this.parent.window.handler.post(new FlyToBadgeRunnable(this, view));
        }
        this.parent.window.handler.postDelayed(new RevealRunnable(this), 1000);
    }
}
