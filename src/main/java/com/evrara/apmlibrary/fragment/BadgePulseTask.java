/*
 * Timer task that, while the fragment still has an activity and is visible, hands one pulse of the
 * badge view to the UI thread.
 */
package com.evrara.apmlibrary.fragment;

import android.widget.TextView;

import java.util.TimerTask;

class BadgePulseTask extends TimerTask
{
	final MyAccountFragment fragment;
	final TextView badgeView;

	/**
	 * @param myAccountFragment
	 */
	BadgePulseTask(MyAccountFragment myAccountFragment, TextView badgeView)
	{
		super();
		fragment = myAccountFragment;
		this.badgeView = badgeView;
	}

	@Override
	public void run()
	{
		// Without an activity there is no UI thread to post to, so the tick is skipped.
		if (fragment.getActivity() != null && fragment.isVisible())
		{
			fragment.getActivity().runOnUiThread(new BadgePulseUiUpdate(this));
		}
	}
}
