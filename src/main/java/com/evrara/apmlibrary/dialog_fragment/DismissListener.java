/*
 * Notified by SdkConnectionDialog.onDismiss before DialogFragment's own dismissal runs.
 */
package com.evrara.apmlibrary.dialog_fragment;

public interface DismissListener {
  void OnDismiss();
}
