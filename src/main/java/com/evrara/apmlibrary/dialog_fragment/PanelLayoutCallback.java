/*
 * Runs after the badge has moved to its badge position. It sizes and places the content layout
 * over the badge and copies the badge's end paddings. It then fades the content in with a duration
 * argument of 400, after which PanelFadeEndCallback posts a dialog update.
 */
package com.evrara.apmlibrary.dialog_fragment;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.evrara.apmlibrary.utils.ApmUtils;
import com.evrara.apmlibrary.utils.ViewAnimator;
import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

class PanelLayoutCallback implements ApmCallback{

    final ShowPanelRunnable showPanelRunnable;

    PanelLayoutCallback(ShowPanelRunnable showPanelRunnable){
        this.showPanelRunnable = showPanelRunnable;
    }


    @Override
    public void onComplete() {

        // Place the content over the badge, below the status bar
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams)showPanelRunnable.dialog.contentLayout.getLayoutParams();
        FrameLayout.LayoutParams badgeParams = (FrameLayout.LayoutParams)showPanelRunnable.dialog.badgeView.getLayoutParams();
        contentParams.width = badgeParams.width;
        contentParams.height = badgeParams.height;
        contentParams.leftMargin = badgeParams.leftMargin;
        // Subtracting the status bar height lines the content up with the badge when the content's
        // frame starts below the status bar; a badge top margin of 300 with a status bar of 75
        // gives 225.
        contentParams.topMargin = badgeParams.topMargin - ApmUtils.getStatusBarHeight(showPanelRunnable.dialog.getActivity());
        // Top-left gravity makes the copied margins count from the top-left corner, as the badge's
        // do.
        contentParams.gravity = Gravity.TOP | Gravity.LEFT;
        showPanelRunnable.dialog.contentLayout.setPadding(showPanelRunnable.dialog.badgeView.getPaddingLeftAtEnd(), showPanelRunnable.dialog.badgeView.getPaddingTopAtEnd(),
                showPanelRunnable.dialog.badgeView.getPaddingRightAtEnd(), showPanelRunnable.dialog.badgeView.getPaddingBottomAtEnd());
        // Applies the changed size, margins and padding before the fade-in starts.
        showPanelRunnable.dialog.contentLayout.requestLayout();
        ViewAnimator.show(showPanelRunnable.dialog.contentLayout, true, 400, new PanelFadeEndCallback(this));
    }
}
