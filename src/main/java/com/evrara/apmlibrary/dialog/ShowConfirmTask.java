/*
 * Carries the arguments of BaseDialog.showConfirmDialog so the dialog is built and shown on the UI
 * thread, where runOnUiThread runs it.
 */
package com.evrara.apmlibrary.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.evrara.apmlibrary.R;

final class ShowConfirmTask implements Runnable {
    final Activity activity;
    final String title;
    final String message;
    final String leftText;
    final String rightText;

    final ConfirmDialogListener callback;

    final boolean cancelable;

    final DialogInterface.OnDismissListener dismissListener;

    ShowConfirmTask(final Activity activity, final String title, final String message, final String leftText, final String rightText, final ConfirmDialogListener callback, final boolean cancelable, final DialogInterface.OnDismissListener dismissListener) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.callback = callback;
        this.cancelable = cancelable;
        this.dismissListener = dismissListener;
    }

    @Override
    public void run() {

        ConfirmDialog dialog = new ConfirmDialog(this.activity, R.style.APMThemeScaleDialog, this.title, this.message,
                this.leftText, this.rightText, this.callback, this.cancelable);
        // Sets the same layout ConfirmDialog would use by default, before show() triggers
        // onCreate.
        dialog.setLayoutId(R.layout.apm_d_alert);
        // The dismiss listener may be null; it fires after either button dismisses the dialog, and
        // also on cancel.
        dialog.setOnDismissListener(this.dismissListener);
        dialog.show();
    }

}
