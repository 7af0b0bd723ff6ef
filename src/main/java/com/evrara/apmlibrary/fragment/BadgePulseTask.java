package com.evrara.apmlibrary.fragment;

import android.widget.TextView;

import java.util.TimerTask;

/**
 * Runs on a Timer thread. The pulse is skipped when the fragment is detached or hidden.
 */
class BadgePulseTask extends TimerTask
{
	final MyAccountFragment fragment;
	final TextView badgeView;

	/**
	 * @param myAccountFragment
	 */
	BadgePulseTask(MyAccountFragment myAccountFragment, TextView badgeView2)
	{
		super();
		fragment = myAccountFragment;
		badgeView = badgeView2;
	}

	@Override
	public void run()
	{
		if (fragment.getActivity() != null && fragment.isVisible())
		{
			fragment.getActivity().runOnUiThread(new BadgePulseUiUpdate(this));
		}
	}
}
