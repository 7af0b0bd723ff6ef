/*
 * Runnable that finds the badge view by its id in the owner activity's root view and calls
 * restoreBadge on it, doing nothing when no badge is found.
 */
package com.evrara.apmlibrary.sdk;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.views.apm.APMBadge;

class BadgeHider implements Runnable {
    final APMConnectControllerImpl owner;
    BadgeHider(APMConnectControllerImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        APMBadge apmb = owner.m_activity.getWindow().getDecorView().getRootView().findViewById(R.id.APMBadgeView);
        if(apmb != null)
            apmb.restoreBadge();
    }
}
