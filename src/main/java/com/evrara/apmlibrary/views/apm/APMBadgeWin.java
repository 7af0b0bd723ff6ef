/*
 * Badge shown for a points gain. After inflation it looks up the points layout and the points and
 * gift texts, colours them from the badge manager, schedules a WinScaleStarter 400 ms later and
 * plays the controller's sound and vibration. onDismissed recomputes the particle count from value
 * and refreshes the points text; spawnParticles then builds that many invisible "+" TextViews in
 * the content layout and posts a ViewScatterer 100 ms later. The button-animation overrides cancel
 * and restart whatever animations are attached to the points layout and gift text.
 */
package com.evrara.apmlibrary.views.apm;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

import java.util.ArrayList;

/**
 * Vue pour gain de points
 */
public class APMBadgeWin extends BadgeLayout {

    /**
     * TextViews created by spawnParticles for the current burst; the list is cleared at the start
     * of each call.
     */
    ArrayList particles;
    /**
     * Number of particles to spawn, set by computeParticleCount from value.
     */
    int particleCount;
    Handler handler;
    View pointsLayout;
    private TextView pointsText;
    TextView giftText;
    Animation animation;

    public APMBadgeWin(Context context) {
        super(context);
        initHandler();
    }

    public APMBadgeWin(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initHandler();
    }

    /**
     * Handler and particle list are not created in edit mode; spawnParticles needs both.
     */
    private void initHandler() {
        if (isInEditMode()) {
            return;
        }
        handler = new Handler();
        particles = new ArrayList<TextView>();
    }

    /**
     * Integer division by five, then clamped: value 30 gives 6, raised to 10; value 75 gives 15;
     * value 200 gives 40, cut to 20; negative values also give 10.
     */
    private void computeParticleCount() {
        // number of particles from the points value, between 10 and 20
        particleCount = value / 5;
        if (particleCount < 10) {
            particleCount = 10;
        } else if (particleCount > 20) {
            particleCount = 20;
        }
    }

    final void spawnParticles() {
        float minTextSize = getResources().getDimension(R.dimen.SP12);
        float maxTextSize = getResources().getDimension(R.dimen.SP16);

        ViewGroup contentView = findViewById(R.id.APMRelativeLayoutContent);
        particles.clear();
        for (int i = 0; i < particleCount; i++) {
            TextView scatterView = new TextView(getContext());
            scatterView.setText("+");

            // Each size is uniform in [SP12, SP16), both read in pixels by getDimension.
            scatterView.setTextSize((float) ((Math.random() * (maxTextSize - minTextSize)) + minTextSize));
            scatterView.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTextColor());
            // Particles start invisible; nothing in this method shows them, that is left to the
            // runnable posted below.
            scatterView.setVisibility(View.INVISIBLE);
            particles.add(scatterView);
            contentView.addView(scatterView);
        }

        // ViewScatterer receives this badge and runs on the handler's thread 100 ms after the
        // particles are added.
        handler.postDelayed(new ViewScatterer(APMBadgeWin.this), 100);
    }

    private void refreshPointsText() {
        if (pointsText != null)
            pointsText.setText("" + value);
    }

    /**
     * Cancels whatever Animation is attached to the points layout and gift text; views not yet
     * found are skipped.
     */
    @Override
    public void stopButtonAnimation() {
        if (pointsLayout != null) {
            if (pointsLayout.getAnimation() != null) {
                pointsLayout.getAnimation().cancel();
            }
        }

        if(giftText != null) {
            if (giftText.getAnimation() != null) {
                giftText.getAnimation().cancel();
            }
        }
    }

    /**
     * Restarts the same attached Animation objects; a view with no attached animation is left
     * alone.
     */
    @Override
    public void startButtonAnimation() {
        if (pointsLayout != null) {
            if (pointsLayout.getAnimation() != null) {
                pointsLayout.getAnimation().start();
            }
        }

        if (giftText != null) {
            if (giftText.getAnimation() != null) {
                giftText.getAnimation().start();
            }
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();

        // Points
        computeParticleCount();
        // The particle count and the points text both read value after super.onDismissed.
        refreshPointsText();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // Both texts take the badge manager's text colour; the null checks cover calls made before
        // onFinishInflate has found them.
        if (pointsText != null)
            pointsText.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTextColor());
        if (giftText != null)
            giftText.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTextColor());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }

        // Récupération des objets
        pointsLayout = findViewById(R.id.APMLinearLayoutPoints);
        pointsText = findViewById(R.id.APMTextViewPoints);
        giftText = findViewById(R.id.APMTextViewGift);

        // Called after the lookups so the found texts get their colour.
        applyTheme();

        // WinScaleStarter runs 400 ms after inflation, on the handler created in the constructor.
        handler.postDelayed(new WinScaleStarter(this), 400);

        // Sound and vibration come from the controller each time a win badge finishes inflating.
        APMConnectControllerImpl.sharedInstancePrivate(getContext()).playSound();
        APMConnectControllerImpl.sharedInstancePrivate(getContext()).playVibrate();
    }
}
