/*
 * ApmCallback wrapper that, on completion, dismisses the owner's current dialog and clears its
 * reference, then passes completion on to the wrapped callback if one was given.
 */
package com.evrara.apmlibrary.sdk;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class DialogDismissCallback implements ApmCallback {
    final APMConnectControllerImpl owner;
    final ApmCallback callback;
    DialogDismissCallback(APMConnectControllerImpl owner, ApmCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        // owner.m_dialog must still be set here; it is cleared right after dismissal so later code
        // sees that no dialog is open.
        owner.m_dialog.dismiss();
        owner.m_dialog = null;

        if(callback != null) callback.onComplete();
    }
}
