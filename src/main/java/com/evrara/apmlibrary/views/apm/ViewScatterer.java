/*
 * Scatters the win window's particles to random spots within the points layout. It then starts a
 * StaggeredShowTask on a new Timer after 1 ms, so the staggered launches run on the timer's thread
 * rather than this one.
 */
package com.evrara.apmlibrary.views.apm;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.Timer;

class ViewScatterer implements Runnable {
    final APMBadgeWin window;

    ViewScatterer(APMBadgeWin window) {
        this.window = window;
    }

    @Override
    public void run() {
        // Place every particle at a random spot inside the points layout
        for (int i = 0; i < this.window.particles.size(); i++) {
            View view = (View) this.window.particles.get(i);
            int[] location = new int[2];
            this.window.pointsLayout.getLocationOnScreen(location);
            int left = this.window.pointsLayout.getLeft();
            int top = this.window.pointsLayout.getTop();
            // The spans are the layout's width and height minus the particle's, keeping it inside:
            // left 50, right 350 and a 20 px particle give a left margin from 50 up to 329.
            int right = (this.window.pointsLayout.getRight() - view.getWidth()) - left;
            int bottom = (this.window.pointsLayout.getBottom() - view.getHeight()) - top;
            // -2 is WRAP_CONTENT, so each particle keeps its own size and only its margins place
            // it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.setMargins(((int) (Math.random() * ((double) right))) + left, ((int) (Math.random() * ((double) bottom))) + top, 0, 0);
            view.setLayoutParams(layoutParams);
        }
        new Timer().schedule(new StaggeredShowTask(this), 1);
    }
}
