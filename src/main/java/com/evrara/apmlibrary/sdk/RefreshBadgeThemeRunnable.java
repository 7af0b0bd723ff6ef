/*
 * Wraps the controller's refreshBadgeTheme so it can be posted or run as a Runnable.
 */
package com.evrara.apmlibrary.sdk;

class RefreshBadgeThemeRunnable implements Runnable {
    final APMConnectControllerImpl sdk;

    RefreshBadgeThemeRunnable(APMConnectControllerImpl controller) {
        sdk = controller;
    }

    public void run() {
        sdk.refreshBadgeTheme();
    }
}
