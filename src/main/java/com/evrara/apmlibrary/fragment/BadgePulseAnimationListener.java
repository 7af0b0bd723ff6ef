package com.evrara.apmlibrary.fragment;

import android.view.animation.Animation;

import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

/**
 * Reveals the pulsing gift label: it leaves its dimmed colour for the full gift colour. The burn
 * sequence dims it again (BurnAnimationUiUpdate).
 */
class BadgePulseAnimationListener implements Animation.AnimationListener
{
	final BadgePulseUiUpdate owner;

	/**
	 * @param badgePulseUiUpdate
	 */
	BadgePulseAnimationListener(BadgePulseUiUpdate badgePulseUiUpdate)
	{
		owner = badgePulseUiUpdate;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		owner.owner.badgeView.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getGiftColor());
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
	}
}
