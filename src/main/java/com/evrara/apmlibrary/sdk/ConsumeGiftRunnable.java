/*
 * Delivers a stored consume-gift status to the controller's delegate when it is run through the
 * handler.
 */
package com.evrara.apmlibrary.sdk;

class ConsumeGiftRunnable implements Runnable {
    final ConsumeGiftCallback owner;
    final boolean status;

    ConsumeGiftRunnable(ConsumeGiftCallback consumeGiftCallback, boolean status) {
        owner = consumeGiftCallback;
        this.status = status;
    }

    public void run() {
        owner.sdk.delegate.didConsumeGift(status);
    }
}
