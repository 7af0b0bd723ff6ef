/*
 * Runs the expand step in reverse: the view's FrameLayout size and margins start at the given
 * target values minus the deltas and return to the targets, one frame every 25 ms. As with
 * ExpandAnimator, run sleeps on its calling thread. It posts each frame's change and a layout
 * request to badge.handler, then a ShrinkCompletion there at the end.
 */
package com.evrara.apmlibrary.views.apm;

import android.view.View;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class ShrinkAnimator implements Runnable {
    final APMBadgeBig badge;
    final View view;
    final int heightDelta;
    final int leftDelta;
    final ApmCallback onFinished;
    final int targetHeight;
    final int targetLeft;
    final int targetTop;
    final int targetWidth;
    final int topDelta;
    final int widthDelta;

    ShrinkAnimator(APMBadgeBig badge, View view, int widthDelta, int heightDelta, int leftDelta, int topDelta, int targetWidth, int targetHeight, int targetLeft, int targetTop, ApmCallback onFinished) {
        this.badge = badge;
        this.view = view;
        this.widthDelta = widthDelta;
        this.heightDelta = heightDelta;
        this.leftDelta = leftDelta;
        this.topDelta = topDelta;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.targetLeft = targetLeft;
        this.targetTop = targetTop;
        this.onFinished = onFinished;
    }

    @Override
    public void run() {
        // Progress runs from 1 down to 0 in steps every 25 ms, subtracting a shrinking share of each delta
        float i = 1.0f;
        int loop = 1;
        while (true) {
            if (loop == 0) {
                break;
            }
            // An interrupt only cuts that frame's wait short; the animation keeps going.
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Example: widthDelta 100 and targetWidth 300 give width 200 on the first frame, at
            // progress 1, and 300 on the last, at progress 0.
            final int currentWidth = (int) (((float) this.widthDelta) * i);
            final int currentHeight = (int) (((float) this.heightDelta) * i);
            final int currentLeft = (int) (((float) this.leftDelta) * i);
            final int currentTop = (int) (((float) this.topDelta) * i);
            this.badge.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the handler's thread and reads the targets from the animator's
                    // fields; the cast requires the view to sit in a FrameLayout.
                    android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) ShrinkAnimator.this.view.getLayoutParams();
                    params.width = ShrinkAnimator.this.targetWidth - currentWidth;
                    params.height = ShrinkAnimator.this.targetHeight - currentHeight;
                    params.leftMargin = ShrinkAnimator.this.targetLeft - currentLeft;
                    params.topMargin = ShrinkAnimator.this.targetTop - currentTop;
                }
            });
            this.badge.handler.post(new ShrinkLayoutRequest(this));
            // The check follows the post, so the frame at which progress first reaches 0 is still
            // drawn.
            if (i <= 0.0f) {
                loop = 0;
            } else {
                i += -0.04f;
            }
        }
        // Posted after the last layout request, so onFinished sees the final size.
        this.badge.handler.post(new ShrinkCompletion(this));
    }
}
