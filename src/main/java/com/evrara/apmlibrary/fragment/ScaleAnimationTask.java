/*
 * Runs on the UI thread and animates the account fragment's progress fill from one pixel to a
 * width set by the user's balance. It also schedules each gift label to be revealed as the fill
 * reaches it. BurnAnimationListener takes over when the fill ends.
 */
package com.evrara.apmlibrary.fragment;

import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.evrara.apmlibrary.R;

class ScaleAnimationTask implements Runnable
{
	final DelayedProgressBarTask owner;

	/**
	 * @param delayedProgressBarTask
	 */
	ScaleAnimationTask(DelayedProgressBarTask delayedProgressBarTask)
	{
		owner = delayedProgressBarTask;
	}

	@Override
	public void run()
	{
		// Resets the fill to 1 px wide, so the x scale factor below equals the target width in
		// pixels.
		owner.fragment.progressFillBar.getLayoutParams().width = 1;
		owner.fragment.progressFillBar.requestLayout();
		
		int progressWidth = owner.fragment.progressBar3.getWidth();
		int balance = owner.fragment.user.getUserBalance();
		// Example: bar width 300, balance 250 and delay 500 give 150. Results outside 0 to the bar
		// width are clamped. delay must not be zero.
		int progressAnim = progressWidth * balance / owner.delay;
		if(progressAnim > progressWidth)
		{
			progressAnim = progressWidth;
		}
		else if(progressAnim < 0)
		{
			progressAnim = 0;
		}
		
		ScaleAnimation anim = new ScaleAnimation(1, progressAnim, 1, 1);
		// Duration grows with distance at 2000 ms per full bar, so a fill to 150 of 300 px takes
		// 1000 ms.
		anim.setDuration(progressAnim * 2000 / progressWidth); // ms
        anim.setFillAfter(true);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new BurnAnimationListener(this));
        
        // Thresholds are 100, 300 and 500. Each reveal delay is the time the fill needs, at the
        // full-bar rate, to reach that label's offset; the third label uses the full 2000 ms.
        if(balance >= 100)
        {
        	owner.fragment.revealTextLater(owner.fragment.gift1Label, 2000 * owner.fragment.getResources().getDimensionPixelSize(R.dimen.DIP31) / progressWidth);
        }
        if(balance >= 300)
        {
        	owner.fragment.revealTextLater(owner.fragment.gift2Label, 2000 * owner.fragment.getResources().getDimensionPixelSize(R.dimen.DIP114) / progressWidth);
        }
        if(balance >= 500)
        {
        	owner.fragment.revealTextLater(owner.fragment.gift3Label, 2000);
        }
        
        owner.fragment.progressFillBar.startAnimation(anim);
	}
}
