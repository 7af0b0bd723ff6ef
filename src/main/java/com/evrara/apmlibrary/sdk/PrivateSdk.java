package com.evrara.apmlibrary.sdk;

/**
 * Older name of APMConnectControllerImpl, kept for the network layer: its static lookups
 * (sharedInstancePrivate, debugLog) are the controller's own. Never instantiated.
 */
public abstract class PrivateSdk extends APMConnectControllerImpl {
    private PrivateSdk() {
        super(null);
    }
}
