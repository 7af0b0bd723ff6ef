/*
 * Passes the connected user's hashmap to the connect listener; it reads controller.user when run,
 * not when posted.
 */
package com.evrara.apmlibrary.sdk;

class UserConnectedRunnable implements Runnable {
    final ConnectProgCallback callback;

    UserConnectedRunnable(ConnectProgCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.parent.listener.userConnected(callback.parent.controller.user.getUserHashmap());
    }
}
