/*
 * Turns the dialog's back key into a step back through the screen stack, and posts a dismissal
 * when the stack does not handle it.
 */
package com.evrara.apmlibrary.dialog_fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
 final SdkConnectionDialog host;

  BackKeyListener(final SdkConnectionDialog dialog) {
    host = dialog;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    boolean result = false;
    // Acts once per press, on the first key-up; down events and repeats return false. When the
    // stack declines, the event is still consumed after dismissal is posted.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_UP)) {
      if (host.contentFragment != null) {
        result = host.contentFragment.onBackPressed();
        if (!result) {
          host.postCallback(new DismissCallback(BackKeyListener.this));
        }
          result = true;
      } else {
        result = false;
      }

    } else {
      result = false;
    }
    return result;
  }
}
