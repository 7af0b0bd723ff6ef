/*
 * Lets badge.showNextBadge be posted or scheduled as a Runnable.
 */
package com.evrara.apmlibrary.views.apm;

class BadgeUpdater implements Runnable {
    final APMBadge badge;

    BadgeUpdater(APMBadge badge) {
        this.badge = badge;
    }

    @Override
    public void run() {
        this.badge.showNextBadge();
    }
}
