/*
 * Shows the user's name, the points to win and a two-segment progress bar toward a gift, using
 * colors from the shared badge manager. When a gift with a positive value is set, onCreateView
 * starts a one-second timer. Its task grows the first segment to the balance and then the second
 * to balance plus generosity on the UI thread. It may then loop with a label pulse through the
 * listener classes. The user and generosity must be set before the view is created.
 */
package com.evrara.apmlibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.model.APMGenerosity;
import com.evrara.apmlibrary.model.APMGift;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.BadgeStyle;
import com.evrara.apmlibrary.utils.ApmUtils;

import java.util.Timer;

public class GenerosityFragment extends BaseFragment {

    /**
     * The animation runnables and listeners resize and animate these package-visible views
     * directly: color1View shows the balance and color2View the cumulative value.
     */
    View color1View;
    View color2View;
    TextView giftView;
    /**
     * BalanceAnimationRunnable reads the won value from it, and onCreateView reads it without a
     * null check.
     */
    APMGenerosity generosity;
    private APMGift gift;
    private TextView pointsView;
    View progressBarView;
    private TextView textView0;
    private TextView textView1;
    private APMUser user;

    private TextView userNameView;

    private View backgroundBarView;
    private View progressBarLayout;
    private TextView actionView;
    private TextView andWinView;
    private ScrollView scrollView;
    /**
     * Holds the pending balance timer so that it can be cancelled on restart and in onDestroyView.
     */
    private Timer timer;

    /**
     * animate cumulate
     */
    final void animateCumulate(int previousValue, int balance, int winValue, int giftValue) {
        // Scales color2View from one pixel to previousValue pixels, which is the clamped
        // cumulative end width rather than a balance width. BalanceAnimationEndListener calls this
        // first, and PulseDelayRunnable calls it again on each pulse cycle. Resetting the label
        // color here undoes the full color set by CumulateAnimationListener, so the label switches
        // on every cycle.
        this.giftView.setTextColor(ApmUtils.withAlpha(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor(), 79));
        // animate
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1, previousValue, 1, 1, 0, 0, 0, 0);
        scaleAnimation.setDuration(1500);
        // animation history
        scaleAnimation.setFillAfter(true);
        // animation interpolator
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // animation listener
        scaleAnimation.setAnimationListener(new CumulateAnimationListener(this, balance, winValue, giftValue, previousValue));
        // start animation
        this.color2View.startAnimation(scaleAnimation);
    }

    /**
     * start balance
     */
    private void startBalanceAnimation() {
        // initial width
        this.color1View.getLayoutParams().width = 0;
        // Widths start at zero so that both segments stay hidden through the one-second delay;
        // BalanceAnimationRunnable later sets them to one pixel as its scale base.
        this.color2View.getLayoutParams().width = 0;
        // request layout
        this.color1View.requestLayout();
        this.color2View.requestLayout();

        final int balance = this.user.getUserBalance();
        // The gift value is positive here because onCreateView checks it before calling this
        // method.
        final int giftValue = this.gift.getValue().intValue();
        // timer
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The task runs after 1000 ms on the Timer's own thread, so BalanceTimerTask posts the
        // work to the UI thread itself.
        timer.schedule(new BalanceTimerTask(this, balance, giftValue), 1000);
    }

    /**
     * set generosity
     *
     * @param generosity generosity
     */
    public void setGenerosity(APMGenerosity generosity) {
        // Required before onCreateView, which dereferences it without a null check.
        this.generosity = generosity;
    }

    /**
     * set gift
     *
     * @param gift gift
     */
    public void setGift(APMGift gift) {
        // May stay null, in which case the progress bar is hidden.
        this.gift = gift;
    }

    /**
     * set APMUser
     *
     * @param user APMUser
     */
    public void setUser(APMUser user) {
        // Required before onCreateView, which reads the first name from it.
        this.user = user;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.apm_f_home_msg, container, false);

        this.scrollView = rootView.findViewById(R.id.ScrollView);
        this.userNameView = rootView.findViewById(R.id.TextViewUser);
        this.pointsView = rootView.findViewById(R.id.TextViewPoints);
        this.andWinView = rootView.findViewById(R.id.TextViewAndWin);
        this.actionView = rootView.findViewById(R.id.TextViewAction);
        this.progressBarLayout = rootView.findViewById(R.id.RelativeLayoutProgressBarAppsmiles);
        this.textView0 = rootView.findViewById(R.id.TextView0);
        this.textView1 = rootView.findViewById(R.id.TextView1);
        this.progressBarView = rootView.findViewById(R.id.ProgressBarAppsMiles);
        this.color1View = rootView.findViewById(R.id.Color1);
        this.color2View = rootView.findViewById(R.id.Color2);
        this.backgroundBarView = rootView.findViewById(R.id.ImageViewBackgroundBar);
        this.giftView = rootView.findViewById(R.id.TextViewGift);

        BadgeStyle.applyScrollStyle(rootView.getContext(), this.scrollView);

        userNameView.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
        pointsView.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMoreBackground());
        andWinView.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
        actionView.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMoreBackground());

        color1View.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getWinBackground());
        color2View.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMoreBackground());

        textView0.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getWinBackground());
        textView1.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMoreBackground());

        // The label starts in the alpha-adjusted border color and gets the full color only once
        // the gift is reached.
        giftView.setTextColor(ApmUtils.withAlpha(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor(), 79));

        if (this.user.getFirstName() != null) {
            userNameView.setText(user.getFirstName() + ",");
        }

        // When the value is null, the points view keeps its layout text.
        if (this.generosity.getGenerosityValue() != null) {
            pointsView.setText("" + String.format(getResources().getString(R.string.APMPointsAppsMilesSup),
                    generosity.getGenerosityValue()));
        }

        if (generosity.getGenerosityMsg() != null) {
            actionView.setText(generosity.getGenerosityMsg());
        }

        BadgeStyle.setUniformBackground(backgroundBarView,
                getResources().getDimensionPixelSize(R.dimen.DIP1),
                APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor(),
                0,
                getResources().getColor(android.R.color.transparent));

        // A null gift or a value of zero or less hides the bar and skips the animation, which also
        // keeps the divisor in BalanceAnimationRunnable positive.
        if ((this.gift != null) && (this.gift.getValue().intValue() > 0)) {
            this.progressBarLayout.setVisibility(View.VISIBLE);

            startBalanceAnimation();
        } else {
            this.progressBarLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the pending balance task stops it from animating views of a destroyed layout;
        // a running pulse cycle ends through the isVisible check in PulseDelayTimerTask.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // title
        this.setTitle(getResources().getString(R.string.APMCumulate));
    }

}
