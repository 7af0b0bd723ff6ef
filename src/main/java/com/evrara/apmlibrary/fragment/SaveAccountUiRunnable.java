/*
 * Passes the saved user to the edit-account fragment's listener on the UI thread, skipping it when
 * no listener is set.
 */
package com.evrara.apmlibrary.fragment;

class SaveAccountUiRunnable implements Runnable {
    final SaveAccountCallback owner;

    SaveAccountUiRunnable(SaveAccountCallback owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.owner.listener != null) {
            this.owner.owner.listener.onUserChanged(this.owner.owner.user);
        }

    }
}
