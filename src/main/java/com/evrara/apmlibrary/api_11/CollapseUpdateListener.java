/*
 * Shrinks or moves a view frame by frame: each update scales the four deltas by the animated value
 * and subtracts them from the starting width, height, left and top margin, writes the results into
 * the view's FrameLayout params and requests a layout. ViewAnimationHelper.collapse drives it from
 * 1 to 0, so the view ends at its starting geometry.
 */
package com.evrara.apmlibrary.api_11;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Part of the AnimatorUpdate on the expansion or view collapse
 */
final class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final View view;
    final int widthDelta;
    final int heightDelta;
    final int leftDelta;
    final int topDelta;
    final int width;
    final int height;
    final int leftMargin;
    final int topMargin;

    CollapseUpdateListener(final View view, int widthDelta, final int heightDelta, final int leftDelta, final int topDelta, final int width, final int height, final int leftMargin, final int topMargin) {
        this.view = view;
        this.widthDelta = widthDelta;
        this.heightDelta = heightDelta;
        this.leftDelta = leftDelta;
        this.topDelta = topDelta;
        this.width = width;
        this.height = height;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // The view's layout params must be FrameLayout.LayoutParams or this cast throws.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

        // Example: width 400, widthDelta 100 and animated value 0.25 give valueWidth 25 and
        // params.width 375; the int cast truncates toward zero.
        int valueWidth = (int) (widthDelta * (Float) animation.getAnimatedValue());
        int valueHeight = (int) (heightDelta * (Float) animation.getAnimatedValue());
        int valueLeft = (int) (leftDelta * (Float) animation.getAnimatedValue());
        int valueTop = (int) (topDelta * (Float) animation.getAnimatedValue());

        params.width = width - valueWidth;
        params.height = height - valueHeight;
        params.leftMargin = leftMargin - valueLeft;
        params.topMargin = topMargin - valueTop;

        view.requestLayout();
    }
}
