/*
 * Stand-in for the Pinterest PinIt SDK's PinItListener: the SDK is not served on Maven Central and
 * pins through Pinterest's app. Callers override these and call super, so it is a class.
 */
package com.pinterest.pinit;

public class PinItListener {

    public void onStart() {
    }

    public void onComplete(boolean completed) {
    }

    public void onException(Exception e) {
    }
}
