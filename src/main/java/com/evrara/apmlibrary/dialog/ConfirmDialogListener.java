/*
 * Notified which ConfirmDialog button was clicked, just before that dialog dismisses itself.
 */
package com.evrara.apmlibrary.dialog;

public interface ConfirmDialogListener {

    public void onLeftClick(final BaseDialog dialog);

    public void onRightClick(final BaseDialog dialog);
}
