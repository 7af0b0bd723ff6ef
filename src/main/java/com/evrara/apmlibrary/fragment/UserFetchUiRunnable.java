/*
 * Refreshes the edit-account form from the fetched user on the UI thread, through the callback's
 * owner.
 */
package com.evrara.apmlibrary.fragment;

class UserFetchUiRunnable implements Runnable {
    final UserFetchCallback owner;

    UserFetchUiRunnable(UserFetchCallback owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.owner.refreshFields();
    }
}
