/*
 * Runs the earnings fragment's populateList, reached through the callback's owner, on the UI
 * thread.
 */
package com.evrara.apmlibrary.fragment;

class EarnsUiRunnable implements Runnable {
    final EarnsLoadCallback owner;

    EarnsUiRunnable(EarnsLoadCallback owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.owner.populateList();
    }
}
