/*
 * Runnable posted to the UI thread after frequencies load; it redraws the fragment's generosity
 * list.
 */
package com.evrara.apmlibrary.fragment;

class FrequenciesRefreshTask implements Runnable {

    final FrequenciesLoadCallback callback;

    public FrequenciesRefreshTask(FrequenciesLoadCallback c) {

        callback = c;
    }

    @Override
    public void run() {

        callback.fragment.refreshList();
    }
}
