/*
 * Builds the gift text's pulse, which grows to 1.5 times around its center for 150 ms and reverses
 * once. It stores the pulse on the badge for RevealRunnable, then spawns the particles.
 */
package com.evrara.apmlibrary.views.apm;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class WinScaleStarter implements Runnable {
    final APMBadgeWin badge;

    WinScaleStarter(APMBadgeWin badge) {
        this.badge = badge;
    }

    @Override
    public void run() {
        // Before giftText is laid out its width and height are 0, which would put the pivot at its
        // top-left corner.
        this.badge.animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, (float) (this.badge.giftText.getWidth() / 2), (float) (this.badge.giftText.getHeight() / 2));
        this.badge.animation.setDuration(150);
        this.badge.animation.setRepeatMode(Animation.REVERSE);
        this.badge.animation.setRepeatCount(1);
        this.badge.spawnParticles();
    }
}
