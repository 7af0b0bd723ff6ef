/*
 * Runs on the UI thread and pulses the owning task's badge view once, growing it to 1.5 times its
 * size and shrinking it back.
 */
package com.evrara.apmlibrary.fragment;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

class BadgePulseUiUpdate implements Runnable
{
	final BadgePulseTask owner;

	/**
	 * @param badgePulseTask
	 */
	BadgePulseUiUpdate(BadgePulseTask badgePulseTask)
	{
		owner = badgePulseTask;
	}

	@Override
	public void run()
	{
		// Pivots of 0.5 relative to the view itself scale it about its centre.
		ScaleAnimation anim = new ScaleAnimation(1, 1.5f, 1, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setRepeatMode(Animation.REVERSE);
		// A repeat count of 1 with REVERSE plays the grow once and then backwards, so a pulse
		// lasts about 200 ms.
		anim.setRepeatCount(1);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(100);
		anim.setAnimationListener(new BadgePulseAnimationListener(this));

		owner.badgeView.startAnimation(anim);

	}
}
