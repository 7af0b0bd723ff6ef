/*
 * Timer task run after the fill animation ends; if the account fragment still has an activity and
 * is visible, it posts the label and bar update to the UI thread.
 */
package com.evrara.apmlibrary.fragment;

import java.util.TimerTask;

class BurnAnimationDelayTask extends TimerTask
{
	final BurnAnimationListener owner;

	/**
	 * @param burnAnimationListener
	 */
	BurnAnimationDelayTask(BurnAnimationListener burnAnimationListener)
	{
		super();
		owner = burnAnimationListener;
	}

	@Override
	public void run()
	{
		// The chain goes listener, then ScaleAnimationTask, then DelayedProgressBarTask, then its
		// fragment.
		if (owner.owner.owner.fragment.getActivity() != null && owner.owner.owner.fragment.isVisible())
		{
			owner.owner.owner.fragment.getActivity().runOnUiThread(new BurnAnimationUiUpdate(this));
		}
	}
}
