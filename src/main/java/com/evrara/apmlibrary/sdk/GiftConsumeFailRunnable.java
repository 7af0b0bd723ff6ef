/*
 * Tells the controller's delegate that no gift could be consumed by passing null for both the gift
 * and the burn id.
 */
package com.evrara.apmlibrary.sdk;

class GiftConsumeFailRunnable implements Runnable {
    final  GiftBurnCallback owner;

    GiftConsumeFailRunnable(GiftBurnCallback giftBurnCallback) {
        owner = giftBurnCallback;
    }

    public void run() {
        owner.sdk.delegate.didReceiveGiftToConsume(null, null);
    }
}
