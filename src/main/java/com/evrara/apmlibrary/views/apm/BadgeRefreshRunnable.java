/*
 * Runnable that refreshes the badge content, then places the badge at its offset with a
 * ShowAnimationCallback built around itself; run never reads the animate flag.
 */
package com.evrara.apmlibrary.views.apm;

class BadgeRefreshRunnable implements Runnable {

    final APMBadge badge;
    final boolean animate;

    BadgeRefreshRunnable(APMBadge badge, boolean animate) {
        this.badge = badge;
        this.animate = animate;
    }

    @Override
    public void run() {
        badge.refreshContent();
        badge.placeAtOffset(new ShowAnimationCallback(this));
    }
}
