/*
 * Runnable posted to the UI thread after the generosity list loads; it redraws the fragment's
 * list.
 */
package com.evrara.apmlibrary.fragment;

class GenerosityRefreshTask implements Runnable {

    final GenerosityLoadCallback callback;

    public GenerosityRefreshTask(GenerosityLoadCallback c) {

        callback = c;
    }

    @Override
    public void run() {

        callback.fragment.refreshList();
    }
}
