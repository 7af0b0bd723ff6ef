/*
 * Calls the animator's onFinished after the final expand frame has been handled, skipping a null
 * callback.
 */
package com.evrara.apmlibrary.views.apm;

class ExpandCompletion implements Runnable {
    final ExpandAnimator animator;

    ExpandCompletion(ExpandAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        if (this.animator.onFinished != null) {
            this.animator.onFinished.onComplete();
        }
    }
}
