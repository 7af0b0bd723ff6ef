/*
 * Dismisses the dialog reached through the back-key listener it holds once onComplete is called.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class DismissCallback implements ApmCallback {
    final BackKeyListener keyListener;

    DismissCallback(final BackKeyListener callback) {
        keyListener = callback;
    }

    @Override
    public void onComplete() {
        keyListener.host.dismiss();
    }
}
