/*
 * Starts the panel-opening chain: moves the badge view to its badge position, after which
 * PanelLayoutCallback lays out and fades in the content.
 */
package com.evrara.apmlibrary.dialog_fragment;

class ShowPanelRunnable implements Runnable{

    final SdkConnectionDialog dialog;

    ShowPanelRunnable(SdkConnectionDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run() {

        dialog.badgeView.moveToBadgePosition(new PanelLayoutCallback(this));
    }
}
