/*
 * Runnable that finds the badge view in the owner activity's root view and removes it from that
 * root view, leaving the view tree unchanged when no badge is found.
 */
package com.evrara.apmlibrary.sdk;

import android.view.ViewGroup;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.views.apm.APMBadge;

class BadgeRemover implements Runnable {
    final APMConnectControllerImpl owner;
    BadgeRemover(APMConnectControllerImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        APMBadge apmb = owner.m_activity.getWindow().getDecorView().getRootView().findViewById(R.id.APMBadgeView);
        if(apmb != null)
        {
            // The badge is removed from the root view itself, so it only comes off when it was
            // added as a direct child of that root.
            ViewGroup vg = (ViewGroup) owner.m_activity.getWindow().getDecorView().getRootView();
            vg.removeView(apmb);
        }
    }
}
