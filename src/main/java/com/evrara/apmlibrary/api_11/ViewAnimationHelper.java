package com.evrara.apmlibrary.api_11;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

/**
 * Object used to apply expand and collapse animations to a view<br>
 * Works with Honeycomb devices or more.
 */
public class ViewAnimationHelper {

    /**
     * Extends the view provided in argument<br>
     * @param view        View to extend.<br>
     * @param width       The starting width.<br>
     * @param height      The starting height.<br>
     * @param rawX        The starting left margin.<br>
     * @param rawY        The starting top margin.<br>
     * @param offsetRawX  Width offset, scaled by the animated value and subtracted from the width.<br>
     * @param offsetRawY  Height offset, scaled by the animated value and subtracted from the height.<br>
     * @param animOffsetX Left margin offset, scaled by the animated value and subtracted from the left margin.<br>
     * @param animOffsetY Top margin offset, scaled by the animated value and subtracted from the top margin.<br>
     * @param callback    Called on the animation's end.<br>
     */
    public static void expand(final View view, final int width, final int height, final int rawX, final int rawY, final int offsetRawX,
                              final int offsetRawY, final int animOffsetX, final int animOffsetY, final ApmCallback callback) {

        // The value runs from 0 to 1, so the offsets are applied gradually and are fully
        // subtracted at the end.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);

        // Duration in milliseconds.
        animator.setDuration(600);

        // Example: width 400 and offsetRawX 100 give a width of 400 at the start, 350 halfway and
        // 300 at the end.
        animator.addUpdateListener(new ExpandUpdateListener(view, offsetRawX, offsetRawY, animOffsetX, animOffsetY, width, height, rawX, rawY));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        // The callback fires from onAnimationEnd, which Android also reports after a cancel.
        animatorSet.addListener(new ExpandEndListener(callback));
        animatorSet.start();
    }


    /**
     * Reduces the view provided as an argument.<br>
     * @param view        View to reduce.<br>
     * @param width       The starting width.<br>
     * @param height      The starting height.<br>
     * @param rawX        The starting left margin.<br>
     * @param rawY        The starting top margin.<br>
     * @param offsetRawX  Width offset, scaled by the animated value and subtracted from the width.<br>
     * @param offsetRawY  Height offset, scaled by the animated value and subtracted from the height.<br>
     * @param animOffsetX Left margin offset, scaled by the animated value and subtracted from the left margin.<br>
     * @param animOffsetY Top margin offset, scaled by the animated value and subtracted from the top margin.<br>
     * @param callback    Called on the animation's end.<br>
     */
    public static void collapse(final View view, final int width, final int height, final int rawX, final int rawY,
                                final int offsetRawX, final int offsetRawY, final int animOffsetX,
                                final int animOffsetY, final ApmCallback callback) {

        // The value runs from 1 to 0, so the view starts with the full offsets subtracted and ends
        // at the given size and margins. Example: width 400 and offsetRawX 100 give 300, then 350
        // halfway, then 400.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);

        animator.setDuration(600);

        animator.addUpdateListener(new CollapseUpdateListener(view, offsetRawX, offsetRawY, animOffsetX, animOffsetY, width, height, rawX, rawY));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.addListener(new CollapseEndListener(callback));
        animatorSet.start();
    }
}
