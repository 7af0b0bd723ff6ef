/*
 * Animates a view's FrameLayout size and margins from the given target values toward those values
 * minus the deltas, one frame every 25 ms. run sleeps between frames on whatever thread calls it.
 * For each frame it posts the parameter change and then a layout request to badge.handler. Once
 * the loop ends it posts an ExpandCompletion there, and the handler's queue runs all of these in
 * the order posted.
 */
package com.evrara.apmlibrary.views.apm;

import android.view.View;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class ExpandAnimator implements Runnable {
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

    ExpandAnimator(APMBadgeBig badge, View view, int widthDelta, int heightDelta, int leftDelta, int topDelta, int targetWidth, int targetHeight, int targetLeft, int targetTop, ApmCallback onFinished) {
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
        // Progress runs from 0 to 1 in steps every 25 ms, subtracting a growing share of each delta
        float i = 0.0f;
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
            // The new layout values are computed here; the handler applies them and then requests layout.
            // Example: widthDelta 100, targetWidth 300 and i 0.5 give currentWidth 50 and width
            // 250.
            int currentWidth = (int) (((float) this.widthDelta) * i);
            int currentHeight = (int) (((float) this.heightDelta) * i);
            int currentLeft = (int) (((float) this.leftDelta) * i);
            final int newWidth = this.targetWidth - currentWidth;
            final int newHeight = this.targetHeight - currentHeight;
            final int newLeft = this.targetLeft - currentLeft;
            final int newTop = this.targetTop - ((int) (((float) this.topDelta) * i));
            this.badge.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the handler's thread; the cast requires the view to sit in a
                    // FrameLayout.
                    android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) ExpandAnimator.this.view.getLayoutParams();
                    params.width = newWidth;
                    params.height = newHeight;
                    params.leftMargin = newLeft;
                    params.topMargin = newTop;
                }
            });
            this.badge.handler.post(new ExpandLayoutRequest(this));
            // The check comes after the frame is posted, so the frame at which progress first
            // reaches 1 is still drawn before the loop stops.
            if (i >= 1.0f) {
                loop = 0;
            } else {
                i += 0.04f;
            }
        }
        // Posted after the last layout request, so onFinished sees the final size.
        this.badge.handler.post(new ExpandCompletion(this));
    }
}
