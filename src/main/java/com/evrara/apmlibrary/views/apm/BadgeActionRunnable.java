/*
 * Runnable that, when run, calls the held ApmCallback's onComplete; the APMBadge reference is
 * stored but run does not read it.
 */
package com.evrara.apmlibrary.views.apm;

import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class BadgeActionRunnable implements Runnable {

    final APMBadge badge;
    final ApmCallback action;

    BadgeActionRunnable(APMBadge badge, ApmCallback action) {
        this.badge = badge;
        this.action = action;
    }

    @Override
    public void run() {
        action.onComplete();
    }
}
