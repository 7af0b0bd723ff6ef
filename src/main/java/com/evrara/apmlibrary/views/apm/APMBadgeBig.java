/*
 * Big badge popup that grows from its current frame to a near full-screen box and shrinks back.
 * moveToBadgePosition records the current FrameLayout margins and size, picks a target offset and
 * end paddings from the saved badge position, and hands the size and position deltas to
 * ViewAnimationHelper.expand, falling back to an ExpandAnimator thread if that throws.
 * restoreBadgePosition reuses the same recorded values with collapse or a ShrinkAnimator thread.
 * Screen metrics are read once in init, and the end paddings are exposed through getters.
 */
package com.evrara.apmlibrary.views.apm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.api_11.ViewAnimationHelper;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.BadgeStyle;
import com.evrara.apmlibrary.utils.ApmUtils;
import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

/**
 * Vue pour affichage et popup de grand badge.
 */
public class APMBadgeBig extends RelativeLayout {

    /**
     * Margins and size captured from the layout params at the start of moveToBadgePosition;
     * restoreBadgePosition reads them back, so calling it first uses zeros.
     */
    private int originalLeftMargin, originalTopMargin, originalWidth, originalHeight;

    /**
     * Computed once in init and never recomputed, unlike usableWidth, so every expand targets the
     * same height.
     */
    private int usableHeight;              // Hauteur de l'écran utilisable

    private Point screenSize;    // Largeur et hauteur de l'écran

    private int statusBarHeight;    // Hauteur de la barre de statut

    private int offsetX;              // Position X finale voulue

    /**
     * Paddings for the expanded state, set by moveToBadgePosition for positions 1 to 4: dipMargin
     * on one side (left for 1, top for 2, right for 3, bottom for 4) and the badge stroke width on
     * the other three.
     */
    private int paddingTopAtEnd, paddingRightAtEnd, paddingBottomAtEnd, paddingLeftAtEnd;

    /**
     * Target top margin; by default the status bar height plus dipMargin.
     */
    private int offsetY;

    /**
     * Pixel size of R.dimen.DIP20, the unit used by every offset and size calculation here.
     */
    private int dipMargin;

    /**
     * Target width: screen width minus a dipMargin on each side by default, minus only one for
     * positions 1 and 3.
     */
    private int usableWidth;

    /**
     * Created in init on the constructing thread; stays null in edit mode.
     */
    Handler handler;

    public APMBadgeBig(Context context) {
        super(context);
        init(context);
    }

    public APMBadgeBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public APMBadgeBig(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Reads the status bar height from the controller's activity and the screen size, then derives
     * the default target: with a 40 px DIP20, a 1080x1920 screen and a 60 px bar, offsetX = 40,
     * offsetY = 100, usableWidth = 1000 and usableHeight = 1920 - 60 - 80 = 1780.
     */
    private void init(Context context) {
        // Layout previews skip all of this, leaving screenSize null and every metric at zero.
        if (isInEditMode()) {
            return;
        }

        handler = new Handler();

        statusBarHeight = ApmUtils.getStatusBarHeight(APMConnectControllerImpl.sharedInstancePrivate(getContext()).m_activity);
        screenSize = ApmUtils.getScreenSize(context);
        offsetX = getResources().getDimensionPixelSize(R.dimen.DIP20);
        offsetY = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.DIP20); // hauteur de la barre de statut + marge

        usableWidth = screenSize.x - getResources().getDimensionPixelSize(R.dimen.DIP20) * 2; // marge de chaque coté
        usableHeight = screenSize.y - statusBarHeight - getResources().getDimensionPixelSize(R.dimen.DIP20) * 2; // barre de statut + marge de chaque coté
        dipMargin = getResources().getDimensionPixelSize(R.dimen.DIP20);
    }

    /**
     * Fallback for expand: runs an ExpandAnimator on a new thread with the same start values and
     * deltas; the thread is started and not kept.
     */
    private void startMoveThread(final View v, final int width, final int height, final int leftMargin, final int topMarging, final int deltaWidth, final int deltaHeight, final int deltaLeftMargin, final int deltaTopMargin, final ApmCallback apmCallback) {
        Thread t = new Thread(new ExpandAnimator(this, v, deltaWidth, deltaHeight, deltaLeftMargin, deltaTopMargin, width, height, leftMargin, topMarging, apmCallback));
        t.start();
    }

    /**
     * Collapse counterpart of startMoveThread, running a ShrinkAnimator instead.
     */
    private void startAlternateMoveThread(final View v, final int width, final int height, final int leftMargin, final int topMarging, final int deltaWidth, final int deltaHeight, final int deltaLeftMargin, final int deltaTopMargin, final ApmCallback apmCallback) {
        Thread t = new Thread(new ShrinkAnimator(this, v, deltaWidth, deltaHeight, deltaLeftMargin, deltaTopMargin, width, height, leftMargin, topMarging, apmCallback));
        t.start();
    }

    /**
     * Captures the current frame, chooses the expanded target for the saved badge position and
     * starts the expand; the view must be laid out inside a FrameLayout or the cast below fails.
     */
    public void moveToBadgePosition(final ApmCallback callback) {
        // Largeur et hauteur de départ
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        originalLeftMargin = params.leftMargin;
        originalTopMargin = params.topMargin;
        originalWidth = params.width;
        originalHeight = params.height;

        // The position comes from the private preferences file, falling back to the badge
        // manager's getPositionX value when nothing was saved.
        SharedPreferences prefs = getContext().getSharedPreferences(
                "shared_preference_sdk", Context.MODE_PRIVATE);
        int badgePosition = prefs.getInt(
                "shared_preference_sdk_badge_position",
                APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getPositionX());
        // Only positions 1 to 4 are handled. Other values use the default offsets and keep the
        // previous end paddings. offsetX, offsetY and usableWidth are reset to their defaults on
        // each call.
        offsetX = dipMargin;
        offsetY = statusBarHeight + dipMargin;
        usableWidth = screenSize.x - dipMargin * 2;
        // Position 1 pulls the box left past the screen edge: with a 40 px dipMargin and a 1080 px
        // screen, offsetX = -40 and usableWidth = 1040, and the left end padding becomes 40.
        if (badgePosition == 1) {
            offsetX = -dipMargin;
            paddingLeftAtEnd = dipMargin;
            paddingTopAtEnd = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth();
            paddingRightAtEnd = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth();
            paddingBottomAtEnd = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth();
            usableWidth = screenSize.x - getResources().getDimensionPixelSize(R.dimen.DIP20);
        } else if (badgePosition == 3) {
            // Position 3 mirrors position 1 on the right: offsetX = 80 with the same 1040 width,
            // so the box ends at 80 + 1040 = 1120, 40 px past a 1080 px screen.
            offsetX = dipMargin * 2;
            paddingLeftAtEnd = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth();
            paddingTopAtEnd = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth();
            paddingRightAtEnd = dipMargin;
            paddingBottomAtEnd = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth();
            usableWidth = screenSize.x - getResources().getDimensionPixelSize(R.dimen.DIP20);
        } else if (badgePosition == 2) {
            // Position 2 lifts the box by dipMargin from the status bar line, e.g. 60 - 40 = 20 px
            // from the top; width keeps its default.
            offsetY = -dipMargin + statusBarHeight;
            paddingLeftAtEnd = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth();
            paddingTopAtEnd = dipMargin;
            paddingRightAtEnd = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth();
            paddingBottomAtEnd = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth();
        } else if (badgePosition == 4) {
            // Position 4 lowers the box: offsetY = 3 * 40 + 60 = 180, so with usableHeight 1780 it
            // ends at 1960, 40 px below a 1920 px screen.
            offsetY = dipMargin * 3 + statusBarHeight;
            paddingLeftAtEnd = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth();
            paddingTopAtEnd = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth();
            paddingRightAtEnd = APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getStrokeWidth();
            paddingBottomAtEnd = dipMargin;
        }

        // Calcul du delta
        int delta_w = originalWidth - usableWidth;
        // Each delta is start minus target, so it is negative when the box grows: a 200x150 badge
        // at margins (500, 300) expanding to the defaults gives delta_w = -800, delta_h = -1630,
        // delta_x = 460 and delta_y = 200.
        int delta_h = originalHeight - usableHeight;
        int delta_x = originalLeftMargin - offsetX;        // offsetX : position X finale à atteindre (voulue).
        int delta_y = originalTopMargin - offsetY;        // offsetY : position Y finale à atteindre (voulue).

        // Démarrage de l'animation
        try {
            // Any Throwable from the helper, not only exceptions, sends the same arguments to the
            // thread-based animator, so the callback is still handed to one of the two paths.
            ViewAnimationHelper.expand(this,
                    originalWidth, originalHeight, originalLeftMargin, originalTopMargin,
                    delta_w, delta_h,
                    delta_x, delta_y, callback);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            startMoveThread(this, originalWidth, originalHeight, originalLeftMargin, originalTopMargin, delta_w, delta_h, delta_x, delta_y, callback);
        }
    }

    // Retour à la position originelle
    public void restoreBadgePosition(final ApmCallback callback) {
        // Calcul du delta
        int delta_w = originalWidth - usableWidth;
        // Recomputes the deltas from the fields last set by moveToBadgePosition, so collapse gets
        // the same numbers expand was given.
        int delta_h = originalHeight - usableHeight;
        int delta_x = originalLeftMargin - offsetX;        // offsetX : position X finale à atteindre (voulue).
        int delta_y = originalTopMargin - offsetY;        // offsetY : position Y finale à atteindre (voulue).

        // Démarrage de l'animation
        try {
            // As on the expand path, a Throwable from collapse switches to a ShrinkAnimator
            // thread.
            ViewAnimationHelper.collapse(this,
                    originalWidth, originalHeight, originalLeftMargin, originalTopMargin, delta_w, delta_h,
                    delta_x, delta_y, callback);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            startAlternateMoveThread(this, originalWidth, originalHeight, originalLeftMargin, originalTopMargin, delta_w, delta_h, delta_x, delta_y, callback);
        }
    }


    // Getters
    public int getPaddingBottomAtEnd() {
        // End paddings as last set by moveToBadgePosition; zero until a call with position 1 to 4.
        return paddingBottomAtEnd;
    }

    public int getPaddingLeftAtEnd() {
        return paddingLeftAtEnd;
    }

    public int getPaddingRightAtEnd() {
        return paddingRightAtEnd;
    }

    public int getPaddingTopAtEnd() {
        return paddingTopAtEnd;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }

        // The background uses the badge manager's big-badge stroke width, border colour, corner
        // radius and popup background; edit-mode previews keep the XML background.
        BadgeStyle.setUniformBackground(
                this,
                APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigStrokeWidth(),
                APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor(),
                APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigCornerRadius(),
                APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
    }
}
