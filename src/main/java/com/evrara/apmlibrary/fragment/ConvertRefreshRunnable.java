/*
 * Runs updateGiftType on the callback's fragment after a conversion. ConvertCallback posts it to
 * the UI thread.
 */
package com.evrara.apmlibrary.fragment;

class ConvertRefreshRunnable implements Runnable {

	final ConvertCallback callback;
	ConvertRefreshRunnable(ConvertCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.fragment.updateGiftType();
	}
}
