/*
 * Calls the animator's onFinished after the final shrink frame has been handled, skipping a null
 * callback.
 */
package com.evrara.apmlibrary.views.apm;

class ShrinkCompletion implements Runnable {
    final ShrinkAnimator animator;

    ShrinkCompletion(ShrinkAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        if (this.animator.onFinished != null) {
            this.animator.onFinished.onComplete();
        }
    }
}
