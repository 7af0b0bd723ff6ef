/*
 * Handler callback that answers only what = 1, the delayed message BadgeSlideAction posts, by
 * calling slideInBadge(false, true, true, 0, null); other messages return false and reach the
 * handler's own handleMessage.
 */
package com.evrara.apmlibrary.views.apm;

import android.os.Handler;
import android.os.Message;

/**
 * Auto Hide slide
 */
class BadgeHideHandler implements Handler.Callback {

    final APMBadge badge;

    BadgeHideHandler(APMBadge badge) {
        this.badge = badge;
    }

    @Override
    public boolean handleMessage(Message m) {
        if (m.what == 1) {
            badge.slideInBadge(false, true, true, 0, null);
            return true;
        } else {
            return false;
        }
    }
}
