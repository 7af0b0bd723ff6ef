/*
 * Posted to the UI thread by BurnsLoadCallback so that refreshList, which touches the list view
 * and adapter, runs there.
 */
package com.evrara.apmlibrary.fragment;

class RefreshBurnsRunnable implements Runnable
{
	final BurnsLoadCallback callback;

	/**
	 * @param burnsLoadCallback
	 */
	RefreshBurnsRunnable(BurnsLoadCallback burnsLoadCallback)
	{
		callback = burnsLoadCallback;
	}

	@Override
	public void run()
	{
		callback.fragment.refreshList();
	}
}
