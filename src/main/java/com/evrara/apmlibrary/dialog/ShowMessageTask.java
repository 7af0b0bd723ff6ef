/*
 * Shows a one-button message alert on the UI thread for BaseDialog.showMessageDialog, which also
 * carries its error messages.
 */
package com.evrara.apmlibrary.dialog;

import android.app.Activity;

import com.evrara.apmlibrary.R;

final class ShowMessageTask implements Runnable {

    final Activity activity;
    final String title;
    final String message;

    final boolean cancelable;

    ShowMessageTask(final Activity activity, final String title, final String message, final boolean cancelable) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {

        // Null right text and callback leave a single APMOk button that just dismisses the dialog;
        // a null title hides the title view.
        ConfirmDialog dialog = new ConfirmDialog(this.activity, R.style.APMThemeScaleDialog, this.title,
                                                 this.message, this.activity.getString(R.string.APMOk), null, null,
                                                 this.cancelable);
        dialog.setLayoutId(R.layout.apm_d_alert);
        dialog.show();
    }

}
