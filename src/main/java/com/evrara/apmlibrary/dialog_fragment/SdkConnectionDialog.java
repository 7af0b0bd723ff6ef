/*
 * Runs a full-screen dialog whose body is a ChildFragmentStack of screens for login, signup,
 * account, earns, burns, gifts, password and generosity flows. Each show method builds one screen
 * and gives it a small listener from this package that holds this dialog and calls back into its
 * show methods or the shared APMConnectControllerImpl. It then pushes or adds the screen and
 * usually calls refreshViews, which syncs the header with the controller's user and the stack;
 * stack changes refresh it too. onCreateView must run before any show or refresh call, because it
 * creates contentFragment and header views that most of these methods use without null checks.
 * Deferred work is posted to the dialog's own Handler.
 */
package com.evrara.apmlibrary.dialog_fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.fragment.BarcodeFragment;
import com.evrara.apmlibrary.fragment.BaseFragment;
import com.evrara.apmlibrary.fragment.BurnsListFragment;
import com.evrara.apmlibrary.fragment.ChangePasswordFragment;
import com.evrara.apmlibrary.fragment.ChildFragmentStack;
import com.evrara.apmlibrary.fragment.EarnsFragment;
import com.evrara.apmlibrary.fragment.EditAccountFragment;
import com.evrara.apmlibrary.fragment.ForgetPasswordFragment;
import com.evrara.apmlibrary.fragment.GenerosityEditFragment;
import com.evrara.apmlibrary.fragment.GenerosityFragment;
import com.evrara.apmlibrary.fragment.GiftDetailFragment;
import com.evrara.apmlibrary.fragment.GiftListFragment;
import com.evrara.apmlibrary.fragment.LoginFragment2;
import com.evrara.apmlibrary.fragment.ManageGenerosityFragment;
import com.evrara.apmlibrary.fragment.MyAccountFragment;
import com.evrara.apmlibrary.fragment.RegisterFragment2;
import com.evrara.apmlibrary.model.APMBurn;
import com.evrara.apmlibrary.model.APMFrequencies;
import com.evrara.apmlibrary.model.APMGenerosity;
import com.evrara.apmlibrary.model.APMGift;
import com.evrara.apmlibrary.model.APMProg;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.BadgeStyle;
import com.evrara.apmlibrary.utils.ApmUtils;
import com.evrara.apmlibrary.utils.ViewAnimator;
import com.evrara.apmlibrary.views.apm.APMBadge;
import com.evrara.apmlibrary.views.apm.APMBadgeBig;
import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class SdkConnectionDialog extends BaseDialogFragment implements FragmentManager.OnBackStackChangedListener, View.OnLongClickListener {

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * instantiates the dialog. showBadge, postUpdate and postCallback all post to it, which moves
     * their work to a later turn of that loop instead of running it inline.
     */
    private final Handler handler = new Handler();

    View clickOverlay;
    View contentLayout;
    private RelativeLayout fragmentContainer;
    private ImageView partnerLogo;
    private TextView closeButton;
    private View accountLayout;
    private TextView accountText;
    private TextView balanceText;
    private TextView balanceText2;
    private TextView logoutButton;
    private ImageView headerLine;
    /**
     * Null until onCreateView runs. BackKeyListener and UserSaveCallback reach it directly to
     * forward back presses.
     */
    public ChildFragmentStack contentFragment;

    /**
     * Set only by setBadge, together with badgeView. When both are present, showBadge places the
     * big badge instead of revealing the content directly.
     */
    private FrameLayout.LayoutParams badgeLayoutParams;
    APMBadgeBig badgeView;
    /**
     * Optional; while null, onDismiss skips the notification.
     */
    private DismissListener dismissListener;
    int badgeType = STYLE_NO_TITLE;

    /**
     * Shows the host application's own icon as the logo, since the package looked up is
     * context.getPackageName(). A NameNotFoundException is only printed, leaving whatever image
     * the layout gave the view.
     */
    private void loadAppIcon(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            Drawable icon = packageManager.getApplicationIcon(context.getPackageName());
            partnerLogo.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Pushes a BarcodeFragment for the given burn with the same four slide animations the other
     * push methods use, then refreshes the header.
     */
    void showBurnFragment(APMUser user, APMBurn burn) {
        BarcodeFragment barcodeFragment = new BarcodeFragment();
        barcodeFragment.setUser(user);
        barcodeFragment.setBurn(burn);
        contentFragment.pushFragment(barcodeFragment, R.anim.apm_translate_right_1, R.anim.apm_translate_right_2, R.anim.apm_translate_left_1, R.anim.apm_translate_left_2);
        refreshViews();
    }

    /**
     * Opens the generosity editor with a GenerosityResultListener bound to this dialog; values is
     * handed over as the untyped list it was given.
     */
    final void showGenerosityFragment(APMUser user,APMGenerosity apmGenerosity,APMFrequencies frequencies,ArrayList values) {
        GenerosityEditFragment generosityEditFragment = new GenerosityEditFragment();
        generosityEditFragment.setListener(new GenerosityResultListener(SdkConnectionDialog.this));
        generosityEditFragment.setGenerosity(apmGenerosity);
        generosityEditFragment.setUser(user);
        generosityEditFragment.setFrequencies(frequencies);
        generosityEditFragment.setValues(values);
        contentFragment.pushFragment(generosityEditFragment, R.anim.apm_translate_right_1, R.anim.apm_translate_right_2, R.anim.apm_translate_left_1, R.anim.apm_translate_left_2);
        refreshViews();
    }

    /**
     * gift and burn may each be null; BurnCallback, for example, passes a null gift together with
     * a burn.
     */
    void showGiftFragment(APMUser user, APMGift gift, APMBurn burn) {
        GiftDetailFragment giftDetailFragment = new GiftDetailFragment();
        giftDetailFragment.setListener(new UserActionListener(SdkConnectionDialog.this,user));
        giftDetailFragment.setUser(user);
        giftDetailFragment.setGift(gift);
        giftDetailFragment.setBurn(burn);
        // The screen is flagged as coming from history exactly when burn is non-null. The
        // BurnCallback route therefore gives fromHistory true, while a gift with a null burn gives
        // false.
        if (burn != null) {
            giftDetailFragment.setFromHistory(true);
        } else {
            giftDetailFragment.setFromHistory(false);
        }
        contentFragment.pushFragment(giftDetailFragment, R.anim.apm_translate_right_1, R.anim.apm_translate_right_2, R.anim.apm_translate_left_1, R.anim.apm_translate_left_2);
        refreshViews();
    }

    /**
     * Makes the generosity management screen the start of a fresh stack: existing screens are
     * cleared before it is pushed, and both steps use fades instead of slides.
     */
    void showManageGenerosityFragment(APMUser user, HashMap actions) {
        ManageGenerosityFragment manageGenerosityFragment = new ManageGenerosityFragment();
        manageGenerosityFragment.setGenerosityClickListener(new GenerosityHandler(SdkConnectionDialog.this,user));
        manageGenerosityFragment.setActions(actions);
        manageGenerosityFragment.setUser(user);
        // The class id is read from the shared controller at call time, not cached by the dialog.
        manageGenerosityFragment.setClassID(APMConnectControllerImpl.sharedInstancePrivate(getActivity()).getClassId());
        contentFragment.clearStack(R.anim.apm_fade_in,R.anim.apm_fade_out,R.anim.apm_fade_in,R.anim.apm_fade_out);
        contentFragment.pushFragment(manageGenerosityFragment, R.anim.apm_fade_in,R.anim.apm_fade_out,R.anim.apm_fade_in,R.anim.apm_fade_out);
        refreshViews();
    }

    /**
     * Fetches a server page by service path, such as page/cgu from signup or page/cnil from the
     * account menu. The current top screen's progress indicator shows meanwhile, and
     * PagesResponseListener receives the response.
     */
    void loadPage(String serviceName) {
        // Skipped when the dialog is detached or its activity is finishing, because the web client
        // is obtained from getActivity().
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (contentFragment != null && contentFragment.getTopFragment() != null) {
                contentFragment.getTopFragment().showProgress();
            }
            WebServiceClient.getInstance(getActivity()).getPage(serviceName, new PagesResponseListener(SdkConnectionDialog.this));
        }
    }

    final void showAccountFragment(APMUser user) {
        // popToFragment returns null when no MyAccountFragment is on the stack, and only then is a
        // new one built and pushed. Otherwise the stack unwinds to the existing account screen,
        // which keeps the user and listener it was built with, so repeated account taps never
        // stack duplicates.
        if (contentFragment.popToFragment(MyAccountFragment.class) == null) {
            MyAccountFragment accountFragment = new MyAccountFragment();
            accountFragment.setListener(new UserActionCallbacks(SdkConnectionDialog.this,user));
            accountFragment.setUser(user);
            contentFragment.pushFragment(accountFragment, R.anim.apm_translate_right_1, R.anim.apm_translate_right_2, R.anim.apm_translate_left_1, R.anim.apm_translate_left_2);
        }
        refreshViews();
    }

    final void showEditAccountFragment(APMUser user) {
        EditAccountFragment editAccountFragment = new EditAccountFragment();
        editAccountFragment.setUserListener(new UserSaveCallback(SdkConnectionDialog.this));
        editAccountFragment.setUser(user);
        contentFragment.pushFragment(editAccountFragment, R.anim.apm_translate_right_1, R.anim.apm_translate_right_2, R.anim.apm_translate_left_1, R.anim.apm_translate_left_2);
        refreshViews();
    }

    /**
     * Called from onCreateView. If setBadge ran earlier, the big badge is attached behind the
     * window content and ShowPanelRunnable is posted after 300 ms. Otherwise the content is
     * revealed directly with a 400 ms animation and handed a ResetCallback.
     */
    private void showBadge() {

        if (badgeView != null && badgeLayoutParams != null) {
            // Adding a view that already has a parent throws IllegalStateException, so the badge
            // is added only while it is detached.
            if (badgeView.getParent() == null) {
                ((ViewGroup) getDialog().getWindow().getDecorView().getRootView()).addView(badgeView, 0, badgeLayoutParams);
            }
            handler.postDelayed(new ShowPanelRunnable(SdkConnectionDialog.this), 300);

        } else {
            ViewAnimator.show(contentLayout, true, 400, new ResetCallback(SdkConnectionDialog.this));
        }
    }

    /**
     * Pushes the earns screen for the given user with no listener attached.
     */
    final void showEarnsFragment(APMUser user) {
        EarnsFragment earnsFragment = new EarnsFragment();
        earnsFragment.setUser(user);
        contentFragment.pushFragment(earnsFragment, R.anim.apm_translate_right_1, R.anim.apm_translate_right_2, R.anim.apm_translate_left_1, R.anim.apm_translate_left_2);
        refreshViews();
    }

    final void showLoginFragment() {
        LoginFragment2 loginFragment = new LoginFragment2();
        loginFragment.setListener(new ConnectCallbacks(SdkConnectionDialog.this));
        // Prefills the login form with the email the controller currently holds. ConnectCallbacks
        // handles forgot-password and login.
        loginFragment.setEmail(APMConnectControllerImpl.sharedInstancePrivate(getActivity()).getUserEmail());
        contentFragment.pushFragment(loginFragment, R.anim.apm_translate_right_1, R.anim.apm_translate_right_2, R.anim.apm_translate_left_1, R.anim.apm_translate_left_2);
    }



    final void showBurnsFragment(APMUser user) {
        BurnsListFragment burnsFragment = new BurnsListFragment();
        burnsFragment.setUser(user);
        // Picking a burn goes through BurnCallback to showGiftFragment with that burn and this
        // user.
        burnsFragment.setOnBurnSelectedListener(new BurnCallback(SdkConnectionDialog.this,user));
        contentFragment.pushFragment(burnsFragment, R.anim.apm_translate_right_1, R.anim.apm_translate_right_2, R.anim.apm_translate_left_1, R.anim.apm_translate_left_2);
        refreshViews();
    }



     final void showForgetPasswordFragment() {
        ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
        // The reset screen's MessageListener is bound to this dialog.
        forgetPasswordFragment.setListener(new MessageListener(SdkConnectionDialog.this));
        contentFragment.pushFragment(forgetPasswordFragment, R.anim.apm_translate_right_1, R.anim.apm_translate_right_2, R.anim.apm_translate_left_1, R.anim.apm_translate_left_2);
        refreshViews();
    }

    final void showGiftListFragment(APMUser user) {
        GiftListFragment giftListFragment = new GiftListFragment();
        giftListFragment.setUser(user);
        // UserGiftHandler is given this dialog and the same user the list was opened for.
        giftListFragment.setListener(new UserGiftHandler(SdkConnectionDialog.this,user));
        contentFragment.pushFragment(giftListFragment, R.anim.apm_translate_right_1, R.anim.apm_translate_right_2, R.anim.apm_translate_left_1, R.anim.apm_translate_left_2);
        refreshViews();
    }

    /**
     * Syncs the header with the current stack and controller state, in the order balance, back
     * button, account entry, logout. It requires onCreateView to have run, since
     * updateAccountVisibility reads contentFragment without a null check.
     */
    final void refreshViews() {
        updateBalance();
        updateNavigation();
        updateAccountVisibility();
        updateLogoutVisibility();
    }

    private void updateNavigation() {
        if (contentFragment != null) {
            BaseFragment topFragment = contentFragment.getTopFragment();
            if (topFragment != null) {
                // The back button shows only when the top screen has something beneath it: a stack
                // size of 1 hides it, and 2 or more shows it.
                if (contentFragment.getStackSize() > 1) {
                    topFragment.setBackButtonVisible(true);
                } else {
                    topFragment.setBackButtonVisible(false);
                }
            }
        }
    }

    private void updateAccountVisibility() {
        // Only re-evaluated while the stack has a top screen. With an empty stack, the account
        // entry keeps its previous visibility.
        if (contentFragment.getTopFragment() != null) {
            APMUser user = APMConnectControllerImpl.sharedInstancePrivate(getActivity()).user;
            APMProg progObject = APMConnectControllerImpl.sharedInstancePrivate(getActivity()).progObject;
            // Shown for a connected user who is not an admin of progObject. A null user, a
            // disconnected user or an admin hides it.
            if (user != null && user.isConnected() && (!user.isAdmin(progObject))) {
                accountLayout.setVisibility(View.VISIBLE);
            } else {
                accountLayout.setVisibility(View.GONE);
            }
        }

    }

    private void updateLogoutVisibility() {
        if (logoutButton != null) {
            BaseFragment topFragment = contentFragment.getTopFragment();
            // Logout is reachable from the header only on the generosity management screen, and
            // only for an admin of progObject. On any other top screen, or with an empty stack, it
            // is hidden.
            if (topFragment != null && topFragment instanceof ManageGenerosityFragment) {
                APMUser user = APMConnectControllerImpl.sharedInstancePrivate(getActivity()).user;
                APMProg progObject = APMConnectControllerImpl.sharedInstancePrivate(getActivity()).progObject;
                if (user != null && user.isAdmin(progObject)) {
                    logoutButton.setVisibility(View.VISIBLE);
                } else {
                    logoutButton.setVisibility(View.GONE);
                }
            } else {
                logoutButton.setVisibility(View.GONE);
            }

        }
    }

    public void postUpdate() {
        // The 1 ms delay makes the StateDispatchRunnable run on a later pass of the handler's loop
        // instead of during the caller.
        handler.postDelayed(new StateDispatchRunnable(SdkConnectionDialog.this), 1);
    }

    public void setBadgeType(int badgeType) {
        this.badgeType = badgeType;
    }

    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void showChangePasswordFragment(APMUser user) {
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        // The password screen's PasswordSavedListener is bound to this dialog, and the user comes
        // from the account menu.
        changePasswordFragment.setListener(new PasswordSavedListener(SdkConnectionDialog.this));
        changePasswordFragment.setUser(user);
        contentFragment.pushFragment(changePasswordFragment, R.anim.apm_translate_right_1, R.anim.apm_translate_right_2, R.anim.apm_translate_left_1, R.anim.apm_translate_left_2);
        refreshViews();
    }

    public void showGenerosityGift(APMUser user, APMGenerosity apmGenerosity, APMGift apmGift){
        GenerosityFragment generosityFragment = new GenerosityFragment();
        generosityFragment.setGift(apmGift);
        generosityFragment.setUser(user);
        generosityFragment.setGenerosity(apmGenerosity);
        // Replaces the stack with a single GenerosityFragment, using fades for both the clear and
        // the add.
        contentFragment.clearStack(R.anim.apm_fade_in,R.anim.apm_fade_out,R.anim.apm_fade_in,R.anim.apm_fade_out);
        contentFragment.addFragment(generosityFragment, R.anim.apm_fade_in,R.anim.apm_fade_out,R.anim.apm_fade_in,R.anim.apm_fade_out);
        // Forced visible here, but refreshViews then recomputes this visibility from the user
        // whenever the stack reports a top screen, so the forced value can be overridden.
        accountLayout.setVisibility(View.VISIBLE);
        refreshViews();
    }

    /**
     * Must run before the view is created, because showBadge reads these fields and is called only
     * from onCreateView. The big badge layout is inflated with the small badge's context and sized
     * to match it.
     */
    public void setBadge(APMBadge badge) {
        badgeView = (APMBadgeBig) ((LayoutInflater) badge.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.apm_l_badge_big, null);
        badgeLayoutParams = new FrameLayout.LayoutParams(badge.getWidth(), badge.getHeight());
        badgeLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Margins place it at the small badge's current left and top, with negative right and
        // bottom margins of its width and height. A 40 by 40 badge at left 10, top 20 gives
        // margins 10, 20, -40, -40, and a badge not yet laid out yields zeros.
        badgeLayoutParams.setMargins(badge.getLeft(), badge.getTop(), -badge.getWidth(), -badge.getHeight());
    }


    /**
     * Never runs the callback inline: it is wrapped in a FadeInRunnable and posted, so the caller
     * returns first. Back, close and overlay taps all pass their callbacks through here.
     */
    public void postCallback(final ApmCallback callback) {
        handler.post(new FadeInRunnable(SdkConnectionDialog.this, callback));
    }




    /**
     * Prefills the signup form with the email and first name the controller stores, and wires it
     * to AccountCallbacks.
     */
    public void showSignupFragment() {
        RegisterFragment2 registerFragment = new RegisterFragment2();
        registerFragment.setListener(new AccountCallbacks(SdkConnectionDialog.this));
        registerFragment.setEmail(APMConnectControllerImpl.sharedInstancePrivate(getActivity()).getUserEmail());
        registerFragment.setFirstName(APMConnectControllerImpl.sharedInstancePrivate(getActivity()).getUserFirstname());
        // Before onCreateView there is no stack, so the screen is built but not shown.
        if (contentFragment != null) {
            contentFragment.clearStack(R.anim.apm_fade_in,R.anim.apm_fade_out,R.anim.apm_fade_in,R.anim.apm_fade_out);
            contentFragment.addFragment(registerFragment, R.anim.apm_fade_in,R.anim.apm_fade_out,R.anim.apm_fade_in,R.anim.apm_fade_out);
        }
    }



    protected void updateBalance() {
        if (balanceText != null) {
            if (APMConnectControllerImpl.sharedInstancePrivate(getActivity()).user != null) {
                // Concatenating with an empty string hands setText a String, whatever type
                // getUserBalance returns. With no user, the previous text stays.
                balanceText.setText("" + APMConnectControllerImpl.sharedInstancePrivate(getActivity()).user.getUserBalance());
            }
        }
    }

    /**
     * Registered through setBackStackListener in onCreateView; each reported stack change
     * refreshes the header.
     */
    @Override
    public void onBackStackChanged() {
        refreshViews();
    }




    @Override
    public void onClick(View view) {
        // Close dismisses through a posted CloseButtonDismissCallback. Taps on the overlay behind the
        // content cancel through CancelCallback instead.
        if (view.getId() == closeButton.getId()) {
            postCallback(new CloseButtonDismissCallback(SdkConnectionDialog.this));
        } else if (view.getId() == accountLayout.getId()) {
            // Does nothing while the controller has no user, so the account screen is never opened
            // without one.
            if (APMConnectControllerImpl.sharedInstancePrivate(getActivity()).user != null) {
                showAccountFragment(APMConnectControllerImpl.sharedInstancePrivate(getActivity()).user);
            }
        } else if (logoutButton != null && view.getId() == logoutButton.getId()) {
            // Asks for confirmation first; LogoutDialogListener, bound to this dialog, handles the
            // answer.
            BaseDialog.showConfirmDialog(getActivity(), null, getResources().getString(R.string.APMLogout3), getResources().getString(R.string.APMYes), getResources().getString(R.string.APMNo), new LogoutDialogListener(SdkConnectionDialog.this), null, true);
        } else if (clickOverlay != null && view.getId() == clickOverlay.getId()) {
            postCallback(new CancelCallback(SdkConnectionDialog.this));
        } else {
            // Anything else, including taps on the content area, reaches the base no-op.
            super.onClick(view);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the theme set by BaseDialogFragment.onCreate with the fade variant. This still
        // runs before the dialog is created, which setStyle requires.
        this.setStyle(STYLE_NO_TITLE, R.style.APMThemeFadeDialog);
    }

    /**
     * getDialog() is non-null here because DialogFragment creates its dialog before requesting the
     * view. The overlay and the key listener depend on that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apm_d_sdk_connection, container, false);


        // Full-screen view placed behind the content to catch taps outside of it
        clickOverlay = new View(view.getContext());
        clickOverlay.setOnClickListener(this);
        // Index 0 of the window's root view puts the overlay beneath the dialog content, so it
        // receives only taps that miss the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) getDialog().getWindow().getDecorView().getRootView()).addView(clickOverlay, 0, layoutParams);

        contentLayout = view.findViewById(R.id.LinearLayoutContent);
        // The click listener makes the content area clickable, so taps on it are consumed there
        // and do not fall through to the overlay behind it.
        contentLayout.setOnClickListener(this);

        partnerLogo = view.findViewById(R.id.APMImageViewHeaderLogoPartner);
        partnerLogo.setOnLongClickListener(this);
        closeButton = view.findViewById(R.id.ImageViewClose);
        accountLayout = view.findViewById(R.id.RelativeLayoutAccount);
        accountText = view.findViewById(R.id.ImageViewAccount);
        // Header text, border and background colours come from the shared badge manager instead of
        // the layout.
        accountText.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
        balanceText = view.findViewById(R.id.TextViewBalance);
        balanceText.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());

        BadgeStyle.setUniformBackground(view.findViewById(R.id.LinearLayoutBalance), getResources().getDimensionPixelSize(R.dimen.DIP1), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getHalfCornerRadius(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());

        balanceText2 = view.findViewById(R.id.TextViewBalance2);
        balanceText2.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
        logoutButton = view.findViewById(R.id.ImageViewLogout);
        logoutButton.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
        headerLine = view.findViewById(R.id.APMImageViewHeaderLine);
        headerLine.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor());
        fragmentContainer = view.findViewById(R.id.RelativeLayoutFragment);
        // Close, account and logout each get click handling plus the pressed fade from
        // BaseDialogFragment.onTouch.
        if (closeButton != null) {
            closeButton.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
            closeButton.setOnClickListener(this);
            closeButton.setOnTouchListener(this);
        }
        if (accountLayout != null) {
            accountLayout.setOnClickListener(this);
            accountLayout.setOnTouchListener(this);
        }
        if (logoutButton != null) {
            logoutButton.setOnClickListener(this);
            logoutButton.setOnTouchListener(this);
        }
        // Runs before the stack exists, so the badge or content reveal starts while the first
        // screen is still being attached.
        showBadge();
        loadAppIcon(view.getContext());
        contentFragment = new ChildFragmentStack();
        // The stack starts without a root screen; later show calls supply its screens.
        contentFragment.setRootFragment(null);
        contentFragment.setBackStackListener(this);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(fragmentContainer.getId(), contentFragment);
        // commit schedules the transaction instead of running it, so contentFragment is not yet
        // attached when this method returns.
        transaction.commit();


        // Back presses go to BackKeyListener, which forwards them to the stack and posts a
        // dismissal when the stack declines.
        this.getDialog().setOnKeyListener(new BackKeyListener(SdkConnectionDialog.this));

        return view;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The dismiss listener is told first, then DialogFragment's own dismissal handling runs.
        if (dismissListener != null) {
            dismissListener.OnDismiss();
        }
        super.onDismiss(dialog);

    }

    /**
     * A long press on the logo shows a version dialog and returns true, even when building it
     * fails. Long presses elsewhere return false and stay unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        boolean result = true;
        if (partnerLogo != null && view.getId() == partnerLogo.getId()) {
            try {
                // Flag 0 requests only the basic package info of the host app.
                PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

                if (packageInfo != null) {
                    String message = "Partner version : ";
                    // A null versionName adds an empty string, and a versionCode of -1 drops the
                    // bracketed code that would follow it.
                    message = message + ((packageInfo.versionName != null) ? packageInfo.versionName : "");
                    message = message + ((packageInfo.versionCode != -1) ? "(" + packageInfo.versionCode + ")" : "");
                    message = message + "\n";
                    message = message + "APM version : ";
                    message = message + "2.0.2";
                    message = message + "(" + "202" + ")";
                    message = message + " / ";
                    message = message + "2.0";
                    // The library line ends with a sandbox marker only when ApmUtils.isSandbox
                    // reports one.
                    message = message + (ApmUtils.isSandbox(getActivity()) ? " sandbox" : "");

                    BaseDialog.showMessageDialog(getActivity(), "", message, true);
                }
            } catch (Exception e) {
                // Any failure, including a detached fragment whose getActivity() is null, is
                // printed and the long press still counts as handled.
                e.printStackTrace();
            }
        } else {
            result = false;
        }

        return result;
    }
}
