/*
 * Callback run once the badge is ready for an update: it swaps the children of badgeContent for
 * the update's content, slides the badge in only for an animated update not yet shown, then marks
 * the update shown and writes the controller's update list to file.
 */
package com.evrara.apmlibrary.views.apm;

import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.utils.ApmUtils;
import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;
import com.evrara.apmlibrary.views.apm.model.APMUpdateBadge;

class BadgeUpdateCallback implements ApmCallback {

    final APMBadge badge;
    final APMUpdateBadge updateBadge;

    BadgeUpdateCallback(APMBadge badge, APMUpdateBadge updateBadge) {
        this.badge = badge;
        this.updateBadge = updateBadge;
    }

    @Override
    public void onComplete() {
        // remove old content
        badge.badgeContent.removeAllViews();
        // add new content
        badge.showBadge(updateBadge, false);
        // Type 2 updates slide in with the reverse flag set; all others slide in without it.
        if (updateBadge.isAnimate() && !updateBadge.isShowed()) {
            boolean reverse = updateBadge.getTypeBadge() == 2;
            badge.slideInBadge(true, true, reverse, updateBadge.getDuration(), null);
        }
        // The whole controller list m_listUpdateBadges is written to the update-badge file, with 0
        // as the last argument.
        updateBadge.setShowed(true);
        ApmUtils.writeObjectToFile(badge.getContext(), "apps_miles_file_list_update_badge_sdk",
                APMConnectControllerImpl.sharedInstancePrivate(badge.getContext()).m_listUpdateBadges, 0);
    }
}
