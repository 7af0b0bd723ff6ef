/*
 * Asks the animated view for a new layout so the parameters changed by the preceding post take
 * effect.
 */
package com.evrara.apmlibrary.views.apm;

class ShrinkLayoutRequest implements Runnable {
    final ShrinkAnimator animator;

    ShrinkLayoutRequest(ShrinkAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        this.animator.view.requestLayout();
    }
}
