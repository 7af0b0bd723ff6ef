/*
 * Last step of the panel-opening chain: once the content layout has faded in, it asks the dialog
 * to post an update.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class PanelFadeEndCallback implements ApmCallback{

    final PanelLayoutCallback panelCallback;

    PanelFadeEndCallback(PanelLayoutCallback panelCallback){
        this.panelCallback = panelCallback;
    }


    @Override
    public void onComplete() {

        panelCallback.showPanelRunnable.dialog.postUpdate();
    }
}
