/*
 * Receives the status message from the forgotten-password screen, pops the current screen from the
 * dialog's content fragment and then shows that message.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.fragment.ForgetPasswordListener;

// Forget password listener
class MessageListener implements ForgetPasswordListener{

    final SdkConnectionDialog dialog;

    MessageListener(SdkConnectionDialog dialog){
        this.dialog = dialog;
    }


    @Override
    public void onStatusReceived(String message) {

        dialog.contentFragment.onBackPressed();
        // Null title: the text comes straight from the received status, not from resources.
        BaseDialog.showMessageDialog(dialog.getActivity(), null, message, true);
    }
}
