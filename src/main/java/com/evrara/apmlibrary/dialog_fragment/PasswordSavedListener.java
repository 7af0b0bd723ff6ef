/*
 * After a password change, pops the current screen from the dialog's content fragment and shows an
 * untitled message dialog with the password-saved text from resources.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.fragment.OnPasswordChangedListener;

// Password listener
class PasswordSavedListener implements OnPasswordChangedListener{

    final SdkConnectionDialog dialog;

    PasswordSavedListener(SdkConnectionDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onPasswordChanged() {

        dialog.contentFragment.onBackPressed();
        BaseDialog.showMessageDialog(dialog.getActivity(), null, dialog.getResources().getString(R.string.APMPasswordSaved), true);
    }
}
