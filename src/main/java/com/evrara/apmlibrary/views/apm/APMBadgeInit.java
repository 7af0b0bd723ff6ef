/*
 * A BadgeLayout for the initialisation badge that adds nothing of its own; both constructors pass
 * straight to the parent.
 */
package com.evrara.apmlibrary.views.apm;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vue pour initialisation
 */
public class APMBadgeInit extends BadgeLayout {
    public APMBadgeInit(Context context) {
        super(context);
    }

    public APMBadgeInit(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
