/*
 * Calls updateViews on the callback's fragment. BurnCallback posts it to the UI thread.
 */
package com.evrara.apmlibrary.fragment;

class BurnRefreshRunnable implements Runnable {

	final BurnCallback callback;
	BurnRefreshRunnable(BurnCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.fragment.updateViews();
	}
}
