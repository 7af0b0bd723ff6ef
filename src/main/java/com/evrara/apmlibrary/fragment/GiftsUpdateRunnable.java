/*
 * GiftsRequestCallback.success posts this to the UI thread, so showGifts touches the list only on
 * that thread.
 */
package com.evrara.apmlibrary.fragment;

class GiftsUpdateRunnable implements Runnable {

    final GiftsRequestCallback callback;

    GiftsUpdateRunnable(GiftsRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.fragment.showGifts();
    }

}
