/*
 * Gives the library's fragments a shared header: a title, a back button and a progress bar, all
 * colored from the badge manager. Subclasses must call super.onViewCreated so these views are
 * found. Until then the setters and the progress methods do nothing. The progress bar slides in
 * and out through ShowProgressRunnable and HideProgressRunnable, which share the animating flag
 * with this class.
 */
package com.evrara.apmlibrary.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        View.OnTouchListener {

    ProgressBar progressBar;
    /**
     * Set to true by the runnables and cleared by their animation listeners.
     */
    boolean animating = false;
    /**
     * It is cleared inside onResume, so a subclass must read it before calling super.onResume.
     */
    protected boolean firstResume = true;
    protected TextView titleView;
    private TextView backButton;

    public void setTitle(String title) {
        if (titleView != null) {
            if (title != null) {
                titleView.setText(title);
            } else {
                titleView.setText("");
            }
        }
    }

    public void setBackButtonVisible(boolean visible) {
        if (backButton != null) {
            if (visible) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }
    }

    public abstract boolean onBackPressed();

    /**
     * The call is skipped if the bar is already visible or a slide is running, so calls are
     * dropped rather than queued. For example, if hideProgress comes within the 200 ms of a
     * slide-in, the bar stays visible. The work is posted to the UI thread.
     */
    public void showProgress() {
        if (progressBar != null && getActivity() != null
                && progressBar.getVisibility() != View.VISIBLE && !animating) {
            getActivity().runOnUiThread(new ShowProgressRunnable(this));
        }
    }

    /**
     * Checks for INVISIBLE, which is the state the slide-out leaves behind.
     */
    public void hideProgress() {
        if (progressBar != null && getActivity() != null
                && progressBar.getVisibility() != View.INVISIBLE && !animating) {
            getActivity().runOnUiThread(new HideProgressRunnable(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (backButton != null && v.getId() == backButton.getId()) {
            Fragment parent = getParentFragment();
            // Only a parent that is a ChildFragmentStack receives the back press; in any other
            // case the click does nothing.
            if (parent != null && parent instanceof ChildFragmentStack) {
                ((ChildFragmentStack) parent).onBackPressed();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        firstResume = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false lets the click listener still fire after the press fade.
                    v.startAnimation(AnimationUtils.loadAnimation(
                            v.getContext(), R.anim.apm_fade_in_state_pressed));
                    break;
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.TextViewTitle);
        if (titleView != null) {
            titleView.setTextColor(APMConnectControllerImpl
                    .sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
            titleView.setBackgroundColor(APMConnectControllerImpl
                    .sharedInstanceBadgeManagerPrivate().getBigTitleBackground());
        }

        backButton = view.findViewById(R.id.ImageViewBack);
        if (backButton != null) {
            backButton.setTextColor(APMConnectControllerImpl
                    .sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
            backButton.setOnClickListener(this);
            backButton.setOnTouchListener(this);
        }

        progressBar = view
                .findViewById(R.id.SubHeaderProgressBar);
        if (progressBar != null) {
            // mutate gives this bar its own drawable state, so the color filter does not tint
            // other bars that share the drawable.
            progressBar
                    .getIndeterminateDrawable()
                    .mutate()
                    .setColorFilter(
                            APMConnectControllerImpl
                                    .sharedInstanceBadgeManagerPrivate()
                                    .getBigPopupBackground(),
                            PorterDuff.Mode.SRC_IN);
        }

    }


}
