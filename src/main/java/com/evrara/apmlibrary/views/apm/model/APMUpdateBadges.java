package com.evrara.apmlibrary.views.apm.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The badge update queue, saved to "apps_miles_file_list_update_badge_sdk" by its callers.
 */
public class APMUpdateBadges extends ArrayList<APMUpdateBadge> implements Serializable {

    private static final long serialVersionUID = 1L;

    public void addUpdateBadge(APMUpdateBadge updateBadge) {
        add(updateBadge);
    }

    /**
     * Removes every update of the given badge type.
     */
    public void removeBadge(int badge) {
        for (int i = size() - 1; i >= 0; i--) {
            if (get(i).getBadge() == badge) {
                remove(i);
            }
        }
    }

    /**
     * The highest priority update not shown yet, the earliest added on a tie. Once all were shown,
     * the highest priority one, which is then put back without sliding out. Null when empty.
     */
    public APMUpdateBadge getNextUpdateBadge() {
        APMUpdateBadge next = null;
        for (APMUpdateBadge updateBadge : this) {
            if (next == null || (next.isShowed() && !updateBadge.isShowed())
                    || (next.isShowed() == updateBadge.isShowed() && updateBadge.getPriority() > next.getPriority())) {
                next = updateBadge;
            }
        }
        return next;
    }
}
