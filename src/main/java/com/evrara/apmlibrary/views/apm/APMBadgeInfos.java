/*
 * A BadgeLayout for the info badge that adds nothing of its own; both constructors pass straight
 * to the parent.
 */
package com.evrara.apmlibrary.views.apm;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vue de badge des infos
 */
public class APMBadgeInfos extends BadgeLayout {
    public APMBadgeInfos(Context context) {
        super(context);
    }

    public APMBadgeInfos(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
