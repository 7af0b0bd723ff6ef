/*
 * Carries the arguments of BaseDialog.showListDialog so the ListDialog is created and shown on the
 * UI thread via runOnUiThread.
 */
package com.evrara.apmlibrary.dialog;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.evrara.apmlibrary.R;

final class ShowListTask implements Runnable {
    final Activity activity;
    final String title;
    final ArrayAdapter adapter;
    final ItemClickListener callback;
    final boolean cancelable;

    ShowListTask(final Activity activity, final String title, final ArrayAdapter adapter,
                 final ItemClickListener callback, final boolean cancelable) {
        this.activity = activity;
        this.title = title;
        this.adapter = adapter;
        this.callback = callback;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {

        final ListDialog dialog = new ListDialog(this.activity, R.style.APMThemeScaleDialog, this.title, this.adapter,
                                                 this.callback, this.cancelable);
        // show() triggers ListDialog.onCreate, which attaches the adapter and item listener to its
        // ListView; picking a row dismisses only when a callback was given.
        dialog.show();
    }

}
