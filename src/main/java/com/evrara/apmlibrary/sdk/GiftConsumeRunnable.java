/*
 * Carries a gift map and its burn id from GiftBurnCallback to the controller's delegate. It runs
 * when the handler gets to it, after that callback has checked that neither value is null and that
 * the id is not empty.
 */
package com.evrara.apmlibrary.sdk;

import java.util.HashMap;

class GiftConsumeRunnable implements Runnable {
    final GiftBurnCallback owner;
    final HashMap giftObject;
    final String burnId;

    GiftConsumeRunnable(GiftBurnCallback giftBurnCallback, HashMap hashMap, String str) {
        owner = giftBurnCallback;
        giftObject = hashMap;
        burnId = str;
    }

    public void run() {
        owner.sdk.delegate.didReceiveGiftToConsume(giftObject, burnId);
    }
}
