/*
 * On the UI thread, after the pause that follows the fill animation, dims the three gift labels,
 * redraws the fill bar and balance, and calls animateProgressBar again with the delay the chain
 * started from.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.utils.ApmUtils;

class BurnAnimationUiUpdate implements Runnable
{
	final BurnAnimationDelayTask owner;

	/**
	 * @param burnAnimationDelayTask
	 */
	BurnAnimationUiUpdate(BurnAnimationDelayTask burnAnimationDelayTask)
	{
		owner = burnAnimationDelayTask;
	}

	@Override
	public void run()
	{
		// 0x4F is an alpha of 79 out of 255, about 31% opacity, applied to the badge main colour;
		// all three labels get the same dimmed colour.
		owner.owner.owner.owner.fragment.gift1Label.setTextColor(ApmUtils.withAlpha(APMConnectControllerImpl
				.sharedInstanceBadgeManagerPrivate().getMainColor(), 0x4F));
		owner.owner.owner.owner.fragment.gift2Label.setTextColor(ApmUtils.withAlpha(APMConnectControllerImpl
				.sharedInstanceBadgeManagerPrivate().getMainColor(), 0x4F));
		owner.owner.owner.owner.fragment.gift3Label.setTextColor(ApmUtils.withAlpha(APMConnectControllerImpl
				.sharedInstanceBadgeManagerPrivate().getMainColor(), 0x4F));

		owner.owner.owner.owner.fragment.progressFillBar.invalidate();
		owner.owner.owner.owner.fragment.balanceLabel.invalidate();

		// The delay comes from the DelayedProgressBarTask at the root of the chain, the same value
		// ScaleAnimationTask divided by.
		owner.owner.owner.owner.fragment.animateProgressBar(owner.owner.owner.owner.delay);
	}
}
