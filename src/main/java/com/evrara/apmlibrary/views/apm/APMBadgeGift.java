/*
 * A BadgeLayout for the gift badge that adds nothing of its own; both constructors pass straight
 * to the parent.
 */
package com.evrara.apmlibrary.views.apm;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vue pour badge cadeau
 */
public class APMBadgeGift extends BadgeLayout {
    public APMBadgeGift(Context context) {
        super(context);
    }

    public APMBadgeGift(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
