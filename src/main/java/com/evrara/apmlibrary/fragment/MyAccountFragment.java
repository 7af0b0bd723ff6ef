/*
 * Account screen showing the user's balance, any expired balance, an animated progress bar and
 * buttons for conversion, earn and burn history, account and password editing, about and logout.
 * onCreateView binds every view, colors the views from the shared badge manager, picks the visible
 * buttons from the partner level and feature flags, and starts the progress animation. onClick
 * forwards most clicks to the MyAccountListener. The burns button at partner level 1 instead
 * launches the installed app or prompts an install, and logout asks for confirmation first.
 * setUser must be called before the view is created, because onCreateView reads the user's
 * balances.
 */
package com.evrara.apmlibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.dialog.ConfirmDialog;
import com.evrara.apmlibrary.model.APMProg;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.BadgeStyle;
import com.evrara.apmlibrary.utils.ApmUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends BaseFragment, which supplies the onClick fallback, setTitle and the onBackPressed
 * contract used here.
 */
public class MyAccountFragment extends BaseFragment {

    /**
     * Receiver of every navigation action; each call to it is skipped while it is null.
     */
    MyAccountListener listener;
    APMUser user;

    private ScrollView scrollView;
    private View progressBackground;

    TextView balanceLabel;
    private TextView expiredBalanceLabel;
    private TextView infoLabel0;
    private TextView infoLabel1;
    private TextView infoLabel2;
    private TextView infoLabel3;
    private TextView infoLabel4;
    private TextView infoLabel5;
    private TextView infoLabel6;
    private TextView infoLabel7;
    private TextView infoLabel8;
    private TextView infoLabel9;
    private TextView infoLabel10;
    private TextView infoLabel11;
    private ImageView separatorLine1;
    private ImageView separatorLine2;
    private ImageView separatorLine3;
    private ImageView separatorLine4;
    private ImageView separatorLine5;

    private TextView convertButton;
    private View earnsButton;
    private View burnsButton;
    private View editAccountButton;
    private View editPasswordButton;
    private View aboutButton;
    private View logoutButton;

    /**
     * The progress views and gift labels are assigned in onCreateView and stay null until then;
     * animateProgressBar needs progressFillBar to be set.
     */
    View progressBar3;
    View progressFillBar;
    TextView gift1Label;
    TextView gift2Label;
    TextView gift3Label;

    /*	 	---------------------------
    		User visible methods 
	 	---------------------------	*/

    public MyAccountFragment() {
        super();
    }

    public void setListener(MyAccountListener listener) {

        this.listener = listener;
    }

    public void setUser(APMUser paramUser) {

        user = paramUser;
    }

    @Override
    public boolean onBackPressed() {

        return false;
    }

    @Override
    public void onClick(View view) {

        // The three gift labels act as extra convert buttons. The chain compares IDs, so every
        // button field must be bound before a click arrives, and any unmatched view goes to the
        // base class's onClick.
        if (view.getId() == convertButton.getId() || view.getId() == gift1Label.getId() || view.getId() == gift2Label.getId() || view.getId() == gift3Label.getId()) {

            if (listener != null) {

                listener.onConvertClicked();
            }
        }
        else if (view.getId() == earnsButton.getId()) {

            if (listener != null) {

                listener.onEarnsClicked();
            }
        }
        else if (view.getId() == burnsButton.getId()) {

            // partner level 1: the burns history lives in the Appsmiles app
            APMProg progObject = APMConnectControllerImpl.sharedInstancePrivate(getActivity()).progObject;
            // At partner level 1 the listener is bypassed; in every other case, including a null
            // progObject, onBurnsClicked is used.
            if (progObject != null && progObject.getPartnerLevel() == 1) {

                // When the app is installed, the burns history opens there with the action string
                // shown and null as the last argument.
                if (ApmUtils.isAppsmilesInstalled(getActivity())) {

                    ApmUtils.launchAppsmiles(getActivity(), "intent_action_last_burns", null);
                }
                else {

                    // The dialog's left button opens the store page through
                    // InstallAppDialogListener; the right one does nothing.
                    BaseDialog.showConfirmDialog(getActivity(), null, getActivity().getResources().getString(R.string.APMInstallAppsmilesHistory), getActivity().getResources()
                        .getString(R.string.APMGo), getActivity().getResources().getString(R.string.APMNo), new InstallAppDialogListener(this), null, true);
                }
            }
            else {

                if (listener != null) {

                    listener.onBurnsClicked();
                }
            }
        }
        else if (view.getId() == editAccountButton.getId()) {

            // Edit account, edit password and about are forwarded unchanged. A GONE button cannot
            // be clicked, so the feature flags also gate these calls.
            if (listener != null) {

                listener.onEditAccountClicked();
            }
        }
        else if (view.getId() == editPasswordButton.getId()) {

            if (listener != null) {

                listener.onEditPasswordClicked();
            }
        }
        else if (view.getId() == aboutButton.getId()) {

            if (listener != null) {

                listener.onAboutClicked();
            }
        }
        else if (view.getId() == logoutButton.getId()) {

            // Logout waits for confirmation; only the left button reaches listener.onLogoutClicked
            // through LogoutDialogListener.
            ConfirmDialog.showConfirmDialog(getActivity(), null, getResources().getString(R.string.APMLogout3), getResources().getString(R.string.APMYes), getResources().getString(R.string.APMNo), new LogoutDialogListener(this), null,
                true);
        }
        else {

            // Views not matched above fall through to the base class handler.
            super.onClick(view);
        }
    }

    /*	 	---------------------------
    		Lifecycle 
	 	---------------------------	*/

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the container adds the returned view itself.
        View v = inflater.inflate(R.layout.apm_f_my_account, container, false);

        scrollView = v.findViewById(R.id.ScrollView);

        // Every lookup assumes the layout holds these IDs; a missing one leaves a null field that
        // fails on the styling calls below.
        balanceLabel = v.findViewById(R.id.TextViewSolde);
        expiredBalanceLabel = v.findViewById(R.id.TextViewSoldeOut);
        infoLabel0 = v.findViewById(R.id.TextView0);
        infoLabel1 = v.findViewById(R.id.TextView1);
        infoLabel2 = v.findViewById(R.id.TextView2);
        infoLabel3 = v.findViewById(R.id.TextView3);
        infoLabel4 = v.findViewById(R.id.TextView4);
        infoLabel5 = v.findViewById(R.id.TextView5);
        infoLabel6 = v.findViewById(R.id.TextView6);
        infoLabel7 = v.findViewById(R.id.TextView7);
        infoLabel8 = v.findViewById(R.id.TextView8);
        infoLabel9 = v.findViewById(R.id.TextView9);
        infoLabel10 = v.findViewById(R.id.TextView10);
        infoLabel11 = v.findViewById(R.id.TextView11);
        separatorLine1 = v.findViewById(R.id.ImageViewLine1);
        separatorLine2 = v.findViewById(R.id.ImageViewLine2);
        separatorLine3 = v.findViewById(R.id.ImageViewLine3);
        separatorLine4 = v.findViewById(R.id.ImageViewLine4);
        separatorLine5 = v.findViewById(R.id.ImageViewLine5);
        convertButton = v.findViewById(R.id.TextViewConvert);
        earnsButton = v.findViewById(R.id.TextViewEarns);
        burnsButton = v.findViewById(R.id.TextViewBurns);
        editAccountButton = v.findViewById(R.id.TextViewEditAccount);
        editPasswordButton = v.findViewById(R.id.TextViewEditPassword);
        aboutButton = v.findViewById(R.id.TextViewAbout);
        logoutButton = v.findViewById(R.id.TextViewLogout);

        BadgeStyle.applyScrollStyle(v.getContext(), scrollView);

        // Every label and separator takes the badge manager's main color, so they all change
        // together when that color does.
        balanceLabel.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        expiredBalanceLabel.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        infoLabel0.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        infoLabel1.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        infoLabel2.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        infoLabel3.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        infoLabel4.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        infoLabel5.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        infoLabel6.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        infoLabel7.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        infoLabel8.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        infoLabel9.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        infoLabel10.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        infoLabel11.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        separatorLine1.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        separatorLine2.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        separatorLine3.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        separatorLine4.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());
        separatorLine5.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());

        BadgeStyle.applyTextColors(convertButton);

        // The balance is turned into text by string concatenation before it fills the APMBalance
        // pattern; for example, 120 fills it with "120".
        balanceLabel.setText(String.format(getResources().getString(R.string.APMBalance), user.getUserBalance() + ""));

        // The expired line shows only for a positive obsolete balance. A null, zero or negative
        // balance hides it with GONE, which keeps no space, and clears its text.
        if (user.getUserObsoleteBalance() != null && user.getUserObsoleteBalance().intValue() > 0) {

            expiredBalanceLabel.setVisibility(View.VISIBLE);
            expiredBalanceLabel.setText(String.format(getResources().getString(R.string.APMBalanceExpire), user.getUserObsoleteBalance() + ""));
        }
        else {

            expiredBalanceLabel.setVisibility(View.GONE);
            expiredBalanceLabel.setText("");
        }

        // Each button registers this fragment for both clicks and touches; onClick routes by ID.
        convertButton.setOnClickListener(this);
        convertButton.setOnTouchListener(this);
        earnsButton.setOnClickListener(this);
        earnsButton.setOnTouchListener(this);
        burnsButton.setOnClickListener(this);
        burnsButton.setOnTouchListener(this);
        editAccountButton.setOnClickListener(this);
        editAccountButton.setOnTouchListener(this);
        editPasswordButton.setOnClickListener(this);
        editPasswordButton.setOnTouchListener(this);
        aboutButton.setOnClickListener(this);
        aboutButton.setOnTouchListener(this);
        logoutButton.setOnClickListener(this);
        logoutButton.setOnTouchListener(this);

        // Feature flags apply only when the program is loaded and its partner level is not 1; with
        // no program object, or at level 1, every button is forced visible.
        APMProg progObject = APMConnectControllerImpl.sharedInstancePrivate(v.getContext()).progObject;
        if (progObject != null && progObject.getPartnerLevel() != 1) {

            // Each flag controls exactly one button: true shows it, and false removes it from the
            // layout.
            if (APMConnectControllerImpl.sharedInstanceFeatureManager().featureAboutAPM) {

                aboutButton.setVisibility(View.VISIBLE);
            }
            else {

                aboutButton.setVisibility(View.GONE);
            }
            // This flag hides only convertButton; the gift labels stay clickable and still reach
            // onConvertClicked.
            if (APMConnectControllerImpl.sharedInstanceFeatureManager().featureConvertEnabled) {

                convertButton.setVisibility(View.VISIBLE);
            }
            else {

                convertButton.setVisibility(View.GONE);
            }
            if (APMConnectControllerImpl.sharedInstanceFeatureManager().featureEditAccount) {

                editAccountButton.setVisibility(View.VISIBLE);
            }
            else {

                editAccountButton.setVisibility(View.GONE);
            }
            if (APMConnectControllerImpl.sharedInstanceFeatureManager().featureEditPassword) {

                editPasswordButton.setVisibility(View.VISIBLE);
            }
            else {

                editPasswordButton.setVisibility(View.GONE);
            }
            if (APMConnectControllerImpl.sharedInstanceFeatureManager().featureLastEarns) {

                earnsButton.setVisibility(View.VISIBLE);
            }
            else {

                earnsButton.setVisibility(View.GONE);
            }
            if (APMConnectControllerImpl.sharedInstanceFeatureManager().featureLastBurns) {

                burnsButton.setVisibility(View.VISIBLE);
            }
            else {

                burnsButton.setVisibility(View.GONE);
            }
        }
        else {

            // In this branch the debug log notes that all buttons are forced visible.
            APMConnectControllerImpl.debugLog("All features are visible in INITIAL mode");
            aboutButton.setVisibility(View.VISIBLE);
            convertButton.setVisibility(View.VISIBLE);
            editAccountButton.setVisibility(View.VISIBLE);
            editPasswordButton.setVisibility(View.VISIBLE);
            earnsButton.setVisibility(View.VISIBLE);
            burnsButton.setVisibility(View.VISIBLE);
        }

        progressBar3 = v.findViewById(R.id.ProgressBarAppsMiles);
        progressFillBar = v.findViewById(R.id.Color1);
        progressBackground = v.findViewById(R.id.ImageViewBackgroundBar);
        gift1Label = v.findViewById(R.id.TextViewGift1);
        gift2Label = v.findViewById(R.id.TextViewGift2);
        gift3Label = v.findViewById(R.id.TextViewGift3);

        // The fill bar takes the progress color; the background bar gets a uniform background
        // built from the one-DIP dimension, the main color and transparent.
        progressFillBar.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getProgressColor());

        BadgeStyle.setUniformBackground(progressBackground, getResources().getDimensionPixelSize(R.dimen.DIP1), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor(), 0.0f, getResources().getColor(android.R.color.transparent));

        // Gift labels use the gift color at alpha (int)(0.31f * 255) = 79, about 31% opaque.
        gift1Label.setTextColor(ApmUtils.withAlpha(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getGiftColor(), (int) (0.31f * 255)));
        gift2Label.setTextColor(ApmUtils.withAlpha(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getGiftColor(), (int) (0.31f * 255)));
        gift3Label.setTextColor(ApmUtils.withAlpha(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getGiftColor(), (int) (0.31f * 255)));

        // Gift labels get the same listeners as the buttons, and onClick treats them as convert.
        gift1Label.setOnClickListener(this);
        gift2Label.setOnClickListener(this);
        gift3Label.setOnClickListener(this);
        gift1Label.setOnTouchListener(this);
        gift2Label.setOnTouchListener(this);
        gift3Label.setOnTouchListener(this);

        // Runs only after progressFillBar is bound, because animateProgressBar resets its width
        // first.
        animateProgressBar(500);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        setTitle(getResources().getString(R.string.APMMyInfos));
    }

    /*	 	---------------------------
    		Private methods 
	 	---------------------------	*/

    final void revealTextLater(TextView label, long howLater) {

        // Each call starts a new Timer, with its own thread, to run BadgePulseTask for this label.
        Timer timer = new Timer();
        TimerTask task = new BadgePulseTask(this, label);

        // Scheduling with a single delay runs the task once, howLater milliseconds from now.
        timer.schedule(task, howLater);
    }

    void animateProgressBar(int delay) {

        // Collapsing the fill to width 0 and requesting layout makes the bar start empty before
        // the delayed task runs.
        progressFillBar.getLayoutParams().width = 0;
        progressFillBar.requestLayout();

        // Both are final so the anonymous task below can capture them.
        final Timer hidingTimer = new Timer();
        final TimerTask hidingTask = new DelayedProgressBarTask(this, delay);

        // The wait here is always 1000 ms; the delay argument is only carried into
        // DelayedProgressBarTask. The timer's thread ends once the task has run.
        hidingTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                try {
                    // Runs directly on the timer thread; DelayedProgressBarTask then posts to the
                    // UI thread only if the fragment is still visible.
                    hidingTask.run();
                }
                finally {
                    // Placed in finally so the timer is cancelled even when the wrapped task
                    // throws.
                    hidingTimer.cancel();
                }
            }
        }, 1000);
    }
}
