/*
 * A BadgeLayout for the admin badge that adds nothing of its own; both constructors pass straight
 * to the parent.
 */
package com.evrara.apmlibrary.views.apm;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vue pour badge Admin
 */
public class APMBadgeAdmin extends BadgeLayout {
    public APMBadgeAdmin(Context context) {
        super(context);
    }

    public APMBadgeAdmin(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
