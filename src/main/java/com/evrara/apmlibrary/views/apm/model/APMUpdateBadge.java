package com.evrara.apmlibrary.views.apm.model;

import java.io.Serializable;

/**
 * One queued badge update. badge is the badge type (1 init, 2 win, 3 other win, 4 infos, 5 gift,
 * 6 admin); a higher priority is shown first. typeBadge 2 is shown once and then dropped from the
 * queue, other types stay. showed is saved with the queue, so an update slides out only once.
 */
public class APMUpdateBadge implements Serializable {

    private static final long serialVersionUID = 1L;
    private final int badge;
    private final int value;
    private final boolean animate;
    private final long duration;
    private final int priority;
    private final int typeBadge;
    private boolean showed;

    public APMUpdateBadge(int badge, int value, boolean animate, long duration, int priority, int typeBadge) {
        this.badge = badge;
        this.value = value;
        this.animate = animate;
        this.duration = duration;
        this.priority = priority;
        this.typeBadge = typeBadge;
        this.showed = false;
    }

    public int getBadge() {
        return badge;
    }

    public int getValue() {
        return value;
    }

    public boolean isAnimate() {
        return animate;
    }

    public long getDuration() {
        return duration;
    }

    public int getPriority() {
        return priority;
    }

    public int getTypeBadge() {
        return typeBadge;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }
}
