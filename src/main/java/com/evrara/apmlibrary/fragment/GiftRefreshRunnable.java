/*
 * Calls updateViews on the callback's fragment. GiftCallback posts it to the UI thread.
 */
package com.evrara.apmlibrary.fragment;

class GiftRefreshRunnable implements Runnable {

	final GiftCallback callback;
	GiftRefreshRunnable(GiftCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.fragment.updateViews();
	}
}
