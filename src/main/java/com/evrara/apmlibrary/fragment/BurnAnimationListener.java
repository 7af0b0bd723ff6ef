/*
 * Listens to the fill animation started by ScaleAnimationTask and reacts only when it ends.
 */
package com.evrara.apmlibrary.fragment;

import android.view.animation.Animation;

import java.util.Timer;

class BurnAnimationListener implements Animation.AnimationListener
{
	final ScaleAnimationTask owner;

	/**
	 * @param scaleAnimationTask
	 */
	BurnAnimationListener(ScaleAnimationTask scaleAnimationTask)
	{
		owner = scaleAnimationTask;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Each end creates a new Timer that runs BurnAnimationDelayTask once after 1500 ms, off
		// the UI thread.
		new Timer().schedule(new BurnAnimationDelayTask(this), 1500);
	}
}
