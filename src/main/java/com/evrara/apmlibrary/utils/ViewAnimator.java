package com.evrara.apmlibrary.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

/**
 * Fade helpers in which every path ends by invoking the callback, either directly or when the
 * animation ends, so chained steps always continue.
 */
public class ViewAnimator {
    /**
     * Fades the view in.
     * <b>NB:</b> This method sets the View visibility to VISIBLE.
     *
     * @param view the view to fade
     * @param animate true to animate the transition; otherwise immediately show
     * @param duration the duration of the animation in millis
     * @param callback on completion callback; may be null
     */
    public static void show(final View view, final boolean animate, final long duration, final ApmCallback callback) {
        // A null or already visible view is left untouched, but the callback still fires.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            if (animate) {
                // The view becomes VISIBLE in onAnimationStart rather than here, so it stays
                // hidden until the fade begins.
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(duration);
                anim.setAnimationListener(new ShowAnimationListener(view, callback));
                view.startAnimation(anim);
            } else {
                view.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * Fades the view out.
     * <b>NB:</b> This method sets the View visibility to INVISIBLE.
     *
     * @param view the view to fade
     * @param animate true to animate the transition; otherwise immediately hide
     * @param duration the duration of the animation in millis
     * @param callback on completion callback; may be null
     */
    public static void hide(final View view, final boolean animate, final long duration, final ApmCallback callback) {
        // Only a VISIBLE view is faded. A null, INVISIBLE or GONE view goes straight to the
        // callback, so GONE is never turned into INVISIBLE.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (animate) {
                // The view stays VISIBLE while fading and is set INVISIBLE only when the animation
                // ends.
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(duration);
                anim.setAnimationListener(new HideAnimationListener(view, callback));
                view.startAnimation(anim);
            } else {
                view.setVisibility(View.INVISIBLE);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
}
