/*
 * Badge for another kind of gain: after inflation it finds the points TextView and colours it from
 * the badge manager, and on dismissal it writes value into it unless value is -1.
 */
package com.evrara.apmlibrary.views.apm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

/**
 * Vue pour autre gain
 */
public class APMBadgeOtherWin extends BadgeLayout {

    /**
     * Found in onFinishInflate; null before then and in edit mode.
     */
    private TextView pointsText;

    public APMBadgeOtherWin(Context context) {
        super(context);
    }

    public APMBadgeOtherWin(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();

        // A value of -1 leaves the previous text; any other value, zero included, is shown as a
        // plain decimal.
        if (value != -1) {
            // Points
            pointsText.setText("" + value);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // Null before onFinishInflate has looked the view up, so early theme calls skip it.
        if (pointsText != null)
            pointsText.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTextColor());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }

        // Récupération des objets
        pointsText = findViewById(R.id.APMTextViewPoints);

        applyTheme();
    }
}
