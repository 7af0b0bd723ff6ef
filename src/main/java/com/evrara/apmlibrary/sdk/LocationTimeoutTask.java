/*
 * Timer task that ends a location wait: it stops location updates sent to the controller, then
 * dispatches a null location.
 */
package com.evrara.apmlibrary.sdk;

import java.util.TimerTask;

class LocationTimeoutTask extends TimerTask {
    final APMConnectControllerImpl sdk;

    LocationTimeoutTask(APMConnectControllerImpl controller) {
        sdk = controller;
    }

    public void run() {
        APMConnectControllerImpl.debugLog("Timeout location");
        // Updates are removed before dispatching, so no late fix reaches the controller after the
        // null result.
        sdk.locationManager.removeUpdates(sdk);
        sdk.dispatchLocation(null);
    }
}
