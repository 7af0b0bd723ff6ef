/*
 * Sends the current user's hash map to the listener of the ProgCreateUserCallback that owns the
 * creation.
 */
package com.evrara.apmlibrary.sdk;

class UserCreatedRunnable implements Runnable {
    final UserCreatedCallback owner;

    UserCreatedRunnable(UserCreatedCallback userCreatedCallback) {
        owner = userCreatedCallback;
    }

    public void run() {
        // The user is read from the controller when this runs, not when it was posted.
        owner.owner.listener.userCreated(owner.owner.sdk.user.getUserHashmap());
    }
}
