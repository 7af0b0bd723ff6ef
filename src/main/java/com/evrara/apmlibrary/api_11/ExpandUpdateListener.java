/*
 * Resizes and moves a view frame by frame with the same arithmetic as CollapseUpdateListener: each
 * update subtracts the deltas, scaled by the animated value, from the starting width, height and
 * margins, stores them in the view's FrameLayout params and requests a layout.
 * ViewAnimationHelper.expand drives it from 0 to 1, so the first frame keeps the starting geometry
 * and the last subtracts the full deltas.
 */
package com.evrara.apmlibrary.api_11;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Part of the AnimatorUpdate on the expansion or view collapse
 */
final class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final View view;
    final int widthDelta;
    final int heightDelta;
    final int leftDelta;
    final int topDelta;
    final int width;
    final int height;
    final int leftMargin;
    final int topMargin;

    ExpandUpdateListener(final View view, int widthDelta, final int heightDelta, final int leftDelta, final int topDelta, final int width, final int height, final int leftMargin, final int topMargin) {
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

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

        int valueWidth = (int) (widthDelta * (Float) animation.getAnimatedValue());
        int valueHeight = (int) (heightDelta * (Float) animation.getAnimatedValue());
        int valueLeft = (int) (leftDelta * (Float) animation.getAnimatedValue());
        int valueTop = (int) (topDelta * (Float) animation.getAnimatedValue());

        // A negative delta enlarges: width 300 with widthDelta -200 at animated value 1 gives
        // params.width 500.
        params.width = width - valueWidth;
        params.height = height - valueHeight;
        params.leftMargin = leftMargin - valueLeft;
        params.topMargin = topMargin - valueTop;

        // Without requestLayout the changed params would not be measured and laid out again, so
        // the view would not visibly change.
        view.requestLayout();
    }
}
