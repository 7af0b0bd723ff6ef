/*
 * Hosts the main screen: a drawer holding the menu fragment, a content frame whose fragments form
 * a back stack, a title bar that can swap with a wine-sheet bar, and a loading overlay. Menu picks
 * arrive in onModuleSelected, which clears the stack and loads the matching fragment. Child
 * fragments call back through the listener interfaces to push detail fragments, and
 * onBackStackChanged then redraws the title bar buttons from the fragment on top. Startup makes
 * sure a token exists, fetching a guest token if needed, before GCM registration and sending the
 * push token to the server. Lifecycle hooks are forwarded to the APM connect controller, and each
 * foreground session is timed for the tracker.
 */
package biz.solvalor.winewoo;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import biz.solvalor.kbcomponents.activities.KBActivity;
import biz.solvalor.kbcomponents.views.KBImageView;
import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.kbproviders.gcm.KBGcmProvider;
import biz.solvalor.kbproviders.location.LocationProvider;
import biz.solvalor.kbsocials.twitter.TwitterManager;
import biz.solvalor.winewoo.broadcasts.WineSheetBroadcastReceiver;
import biz.solvalor.winewoo.fragments.AccountFragment_;
import biz.solvalor.winewoo.fragments.AdvancedSearchFragment;
import biz.solvalor.winewoo.fragments.AuthenticatedFragment;
import biz.solvalor.winewoo.fragments.CellarFragment_;
import biz.solvalor.winewoo.fragments.CreditsFragment_;
import biz.solvalor.winewoo.fragments.CriterionAppellationFragment;
import biz.solvalor.winewoo.fragments.CriterionAppellationFragment_;
import biz.solvalor.winewoo.fragments.CriterionFragment;
import biz.solvalor.winewoo.fragments.CriterionFragment_;
import biz.solvalor.winewoo.fragments.DashboardFragment;
import biz.solvalor.winewoo.fragments.DashboardFragment_;
import biz.solvalor.winewoo.fragments.FavoritesFragment_;
import biz.solvalor.winewoo.fragments.FeedsFragment_;
import biz.solvalor.winewoo.fragments.HistoryFragment;
import biz.solvalor.winewoo.fragments.HistoryFragment_;
import biz.solvalor.winewoo.fragments.LoginFragment;
import biz.solvalor.winewoo.fragments.LoginFragment_;
import biz.solvalor.winewoo.fragments.MenuFragment;
import biz.solvalor.winewoo.fragments.MenuFragment_;
import biz.solvalor.winewoo.fragments.NotationFragment;
import biz.solvalor.winewoo.fragments.NotationFragment_;
import biz.solvalor.winewoo.fragments.PendingScanFragment;
import biz.solvalor.winewoo.fragments.PendingScanFragment_;
import biz.solvalor.winewoo.fragments.RegisterFragment;
import biz.solvalor.winewoo.fragments.ScanFragment;
import biz.solvalor.winewoo.fragments.SearchFragment;
import biz.solvalor.winewoo.fragments.SearchFragment_;
import biz.solvalor.winewoo.fragments.SearchResultFragment;
import biz.solvalor.winewoo.fragments.SearchResultFragment_;
import biz.solvalor.winewoo.fragments.SignInFragment_;
import biz.solvalor.winewoo.fragments.SignUpFragment_;
import biz.solvalor.winewoo.fragments.TopSelectionFragment_;
import biz.solvalor.winewoo.fragments.UserCommentsFragment;
import biz.solvalor.winewoo.fragments.UserCommentsFragment_;
import biz.solvalor.winewoo.fragments.WineSheetFragment;
import biz.solvalor.winewoo.fragments.WineSheetFragment_;
import biz.solvalor.winewoo.listeners.ModuleListener;
import biz.solvalor.winewoo.models.Criterion;
import biz.solvalor.winewoo.models.HistoryEntry;
import biz.solvalor.winewoo.models.Token;
import biz.solvalor.winewoo.models.UserComment;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.models.WinewooUser;
import biz.solvalor.winewoo.models.WinewooUserDevice;
import biz.solvalor.winewoo.models.responses.WinewooUserDeviceResponse;
import biz.solvalor.winewoo.rest.RestProvider;
import biz.solvalor.winewoo.rest.RestUtils;
import biz.solvalor.winewoo.rest.TokenProvider;
import biz.solvalor.winewoo.rest.interfaces.WinewooUserDeviceService;
import biz.solvalor.winewoo.trackers.TrackerManager;
import biz.solvalor.winewoo.views.TitleBarView;

import com.crashlytics.android.Crashlytics;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.evrara.apmlibrary.sdk.APMConnectControllerPublic;

import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.HashMap;

import net.danlew.android.joda.JodaTimeAndroid;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.Seconds;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements one listener interface per kind of child fragment, so those fragments report back
 * here and this activity decides which fragment to show next.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends KBActivity
        implements ModuleListener, WineSheetBroadcastReceiver.IWineSheetBroadcastListener, KBGcmProvider.IGcmListener,
        WineSheetFragment.WineSheetListener, NotationFragment.NotationListener, AdvancedSearchFragment.AdvancedSearchListener,
        CriterionFragment.CriterionListener, HistoryFragment.HistoryListener, PendingScanFragment.PendingScanListener,
        ScanFragment.ScanListener, AuthenticatedFragment.AuthenticatedListener, LoginFragment.LoginListener, FragmentManager.OnBackStackChangedListener {

    @ViewById(R.id.drawer_layout)           DrawerLayout mDrawerView;
    @ViewById(R.id.title_bar_layout)        TitleBarView mTitleBarView;
    @ViewById(R.id.common_title_bar)        View mTitleBar;
    @ViewById(R.id.menu_left_button)        KBTextView mMenuLeftButton;
    @ViewById(R.id.menu_right_button)       KBTextView mMenuRightButton;
    /**
     * Bar shown in place of the common title bar while a wine sheet is scrolled into a section;
     * displayWineNavigationBar swaps the two.
     */
    @ViewById(R.id.whine_sheet_menu)        View mWineBar;
    /**
     * Overlay made visible through triggerLoading while a guest token is fetched in init.
     */
    @ViewById(R.id.loading_container)       FrameLayout mLoadingContainer;
    @ViewById(R.id.loadin_view)             GoogleProgressBar mLoadingView;

    @Bean   TrackerManager  mTrackerManager;
    @Bean   RestProvider    mRestProvider;
    @Bean   KBGcmProvider   mGcmProvider;
    @Bean   LocationProvider mLocationProvider;
    @Bean   TokenProvider   mTokenProvider;

    /**
     * Created once in onCreate, but registered with LocalBroadcastManager only between onResume
     * and onPause.
     */
    private WineSheetBroadcastReceiver  mWineSheetReceiver;
    /**
     * Built once and kept, so selection changes and module refreshes from every callback reach the
     * same menu instance that displayMenu attached.
     */
    private MenuFragment                mMenuFragment;
    /**
     * Module last chosen from the menu. It stays null until the first selection even though the
     * dashboard is shown at start, so choosing Dashboard first still reloads it. It is also passed
     * to each wine sheet as wineFrom.
     */
    private biz.solvalor.winewoo.models.Module.ModuleType mModuleType;
    /**
     * Holds the moment of the last onResume, not a duration; onPause measures the elapsed seconds
     * from it.
     */
    private DateTime                    mLaunchDuration;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // [Joda-Time] Initialization
        JodaTimeAndroid.init(this);

        // [KBCom] Initialization
        KBImageView.initialize(this);

        // [Crashlytics] Initialization
        Fabric.with(this, new Crashlytics.Builder().disabled(false).build());

        // [Twitter] Initialization
        TwitterManager.init(this, getString(R.string.twitter_api_key), getString(R.string.twitter_api_secret));

        // [evrara] Initialization
        APMConnectControllerPublic.sharedInstance(this).onCreate(saveInstanceState, getIntent());

        // [APP] Initialization
        clearBackstack();
        // With this listener every later push or pop refreshes the title bar through
        // onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        mWineSheetReceiver = new WineSheetBroadcastReceiver(this);
        mMenuFragment = MenuFragment_.builder().build();
        // The menu goes into its own container before the dashboard fills the content frame as the
        // base of the stack.
        displayMenu();
        displayDashboard();
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.winewoo)));

        // [Password Reset] Check if password reset is required
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            Uri data = launchIntent.getData();
            // Only a launch URI with the "biz.solvalor.winewoo" scheme and action=reset_password is
            // recognized, and it only writes a log line.
            if (data != null && data.getScheme().equals("biz.solvalor.winewoo")) {
                String action = data.getQueryParameter("action");
                if (action != null && action.equals("reset_password")) {
                    Log.w("debug", "!!!!!!!!!!!! Show forget password fragment !!!!!!!!!!!!!!");
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLaunchDuration = DateTime.now();
        APMConnectControllerPublic.sharedInstance(this).onResume(this, getIntent());
        // The SDK forgets the registered actions on every pause.
        mTrackerManager.registerAppActions();
        // Wine-sheet broadcasts are only received while resumed; LocalBroadcastManager does not
        // queue them for later, and onPause unregisters the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mWineSheetReceiver, WineSheetBroadcastReceiver.getWineSheetIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Seconds.secondsBetween truncates, so a session of 70.8 seconds is reported as 70.
        Seconds duration = Seconds.secondsBetween(mLaunchDuration, DateTime.now());
        mTrackerManager.trackAppLaunchDuration(duration.getSeconds());
        APMConnectControllerPublic.sharedInstance(this).onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWineSheetReceiver);
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // Passes the URI of any intent delivered to the running activity to the Twitter callback
        // handler before the APM controller sees the intent.
        TwitterManager.getInstance().handleTwitterCallback(data.getData());
        APMConnectControllerPublic.sharedInstance(this).onNewIntent(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        APMConnectControllerPublic.sharedInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @AfterInject
    void initServices() {
        //start fetching the location
        mLocationProvider.fetchLocation();
        //register for analytics
        mTrackerManager.prepareActivity(this);
        //add application action to trackers
        mTrackerManager.registerAppActions();
    }

    @AfterViews
    void init() {
        mTitleBarView.setTitle(getString(R.string.icon_winewoo));
        Token token = mTokenProvider.getToken();
        if (token == null && RestUtils.checkConnection(this)) {
            ((GradientDrawable)mLoadingView.getBackground()).setColor(getResources().getColor(R.color.background));
            mLoadingContainer.setVisibility(View.VISIBLE);
            triggerLoading(true);
            mTokenProvider.fetchGuestToken(new Callback<Token>() {
                @Override
                public void success(Token token, Response response) {
                    finalizeInit();
                    MainActivity.this.triggerLoading(false);
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only the overlay is hidden: finalizeInit is skipped, so no GCM
                    // registration or push-token upload happens in this launch.
                    MainActivity.this.triggerLoading(false);
                }
            });
        } else {
            finalizeInit();
        }
    }

    /**
     * A stored GCM registration id is sent straight to the server. Without one, registration is
     * started, and the id arrives later through onRegisterToGcm, which sends it through the same
     * sendPushToken path.
     */
    private void finalizeInit() {
        //register GCM for push
        String gcmToken = mGcmProvider.getRegistrationId();
        if (gcmToken == null || gcmToken.isEmpty()) {
            // The listener is set first: registration runs in the background and may end at once.
            mGcmProvider.setListener(this);
            mGcmProvider.register(getString(R.string.app_id));
        } else {
            sendPushToken(gcmToken);
        }
    }

    /**
     * Records the current module without loading anything. This changes the origin given to later
     * wine sheets and what onModuleSelected treats as already selected.
     */
    public void setModule(biz.solvalor.winewoo.models.Module.ModuleType moduleType) {
        mModuleType = moduleType;
    }

    /**
     * When the top fragment is an appellation list, an extra pop is queued. Because the caller
     * then pops too, two stack levels are removed in one step.
     */
    private void extraPopBackStack() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof CriterionAppellationFragment) {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Needs a stored token that carries a user; otherwise nothing is sent. The push token is set
     * on a new device object, wrapped in a response object as the request body, and sent as an
     * update for the user's device id.
     */
    private void sendPushToken(final String gcmToken) {
        Token userToken = mTokenProvider.getToken();
        if (userToken != null) {
            WinewooUser user = userToken.getWinewoo_user();
            if (user != null) {
                WinewooUserDevice userDevice = new WinewooUserDevice();
                userDevice.setDevice_push_token(gcmToken);
                WinewooUserDeviceResponse response = new WinewooUserDeviceResponse();
                response.setWinewoo_user_device(userDevice);
                mRestProvider.getService(WinewooUserDeviceService.class).updateUserDevice(user.getDevice_id(), response, new Callback<WinewooUserDevice>() {
                    @Override
                    public void success(WinewooUserDevice winewooUserDevice, Response response) {
                        Log.d("debug", "[PUSH] GCM push token send to server : " + gcmToken);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // An unauthorized reply repeats the whole method with the same push token,
                        // reading the stored token again first. Every other failure is dropped
                        // without a retry.
                        if (RestProvider.isUnauthorized(error)) {
                            sendPushToken(gcmToken);
                        }
                    }
                });
            }
        }
    }

    /**
     * onScanRecognized passes a wine id with null bytes, and onScanFailed passes the picture bytes
     * with a null id. The result reaches a SearchFragment only when it is on top; otherwise it is
     * dropped.
     */
    private void notifyScanner(String wineId, byte[] scanData) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof SearchFragment) {
            ((SearchFragment) fragment).analyseScan(wineId, scanData);
        }
    }

    /**
     * The state is checked first, so calling this with the drawer already closed does nothing.
     */
    private void closeMenu() {
        if (mDrawerView.isDrawerOpen(GravityCompat.START)) {
            mDrawerView.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * The menu uses its own container, no transition and a false final flag, unlike content
     * fragments.
     */
    private void displayMenu() {
        prepareFragmentTransaction(mMenuFragment, R.id.menu_fragment, 0, null, false);
    }

    private void displayDashboard() {
        executeFragmentTransaction(DashboardFragment_.builder().build(), FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    }

    /**
     * The current module is passed as wineFrom; with no menu selection yet it is null.
     */
    private void displayWineSheet(String wineId, String vintageId, Date wineTTL) {
        WineSheetFragment wineSheetFragment = WineSheetFragment_.builder().wineId(wineId).vintageId(vintageId).wineTTL(wineTTL).wineFrom(mModuleType).build();
        executeFragmentTransaction(wineSheetFragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * Every content fragment is placed in content_frame through this method. The last flag is
     * false only for DashboardFragment instances, and onBackPressed treats a fragment count of
     * zero as being back on the dashboard.
     */
    private void executeFragmentTransaction(Fragment fragment, int transition) {
        prepareFragmentTransaction(fragment, R.id.content_frame, transition, null, !(fragment instanceof DashboardFragment));
    }

    /**
     * index is the wine-sheet section and direction the scroll sign. With index >= 0 and direction
     * > 0, the title bar slides up by its own height while fading out, and the wine bar fades in.
     * With index -1 and direction < 0, the change is reversed. Any other pair, such as index 2
     * with direction -1, leaves both bars alone. Without animation the duration is 0, so the swap
     * is immediate.
     */
    private void displayWineNavigationBar(int index, final int direction, final boolean displayAnimation) {
        Resources resources = getResources();
        final float titleBarHeight = resources.getDimension(R.dimen.title_bar_height);
        final long animationDuration = displayAnimation ? 300 : 0;
        if (index >= 0 && direction > 0) {
            // Skipped when the wine bar is already visible, so repeated forward scrolls do not
            // restart the animation.
            if (mWineBar.getVisibility() != View.VISIBLE) {
                mTitleBar.animate().y(-titleBarHeight).alpha(0.0f).setDuration(animationDuration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The wine bar is shown at the start so it fades in while the title bar
                        // leaves; the title bar drops out of layout only at the end.
                        mWineBar.setVisibility(View.VISIBLE);
                        mWineBar.animate().alpha(1.0f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mTitleBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        } else {
            if (index == -1 && direction < 0) {
                // Made visible before animating back to y 0, because the forward path left it
                // GONE.
                mTitleBar.setVisibility(View.VISIBLE);
                mTitleBar.animate().y(0.0f).alpha(1.0f).setDuration(animationDuration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The wine bar fades out alongside, and is set GONE only when the title
                        // bar has returned.
                        mWineBar.animate().alpha(0.0f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mWineBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        }
    }

    @UiThread
    void triggerLoading(boolean isLoading) {
        mLoadingContainer.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @UiThread
    void loadModule(biz.solvalor.winewoo.models.Module.ModuleType moduleType) {
        // Each module type maps to one content fragment. SEARCH and SCAN share SearchFragment,
        // with searchType telling them apart. Types with no case here load nothing.
        switch (moduleType) {
            case DASHBOARD:
                displayDashboard();
                break;
            case SEARCH:
            case SCAN:
                executeFragmentTransaction(SearchFragment_.builder().searchType(moduleType).build(), FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                break;
            case FAVORITE:
                executeFragmentTransaction(FavoritesFragment_.builder().build(), FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                break;
            case CELLAR:
                executeFragmentTransaction(CellarFragment_.builder().build(), FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                break;
            case FEEDS:
                executeFragmentTransaction(FeedsFragment_.builder().searchable(false).build(), FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                break;
            case TOP_SELECTION:
                executeFragmentTransaction(TopSelectionFragment_.builder().searchable(false).build(), FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                break;
            case HISTORY:
                executeFragmentTransaction(HistoryFragment_.builder().build(), FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                break;
            case PENDING_SCAN:
                executeFragmentTransaction(PendingScanFragment_.builder().searchable(false).build(), FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                break;
            case ACCOUNT:
                executeFragmentTransaction(AccountFragment_.builder().build(), FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                break;
            case CREDITS:
                // Credits get their page address from the app_credits string resource.
                executeFragmentTransaction(CreditsFragment_.builder().url(getString(R.string.app_credits)).build(), FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                break;
        }
    }

    @Click(R.id.menu_left_button)
    void onMenuLeftButtonClicked() {
        //In a sublevel fragment go back to the previous fragment, otherwise open the menu
        if (getFragmentCount() > 1) {
            // This is the same extra pop as in onBackPressed, so leaving an appellation list goes
            // back two levels here too.
            extraPopBackStack();
            getSupportFragmentManager().popBackStack();
        } else {
            mDrawerView.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Acts on the two fragment types for which onBackStackChanged shows this button: a wine sheet
     * opens its options, and a notation confirms its note.
     */
    @Click(R.id.menu_right_button)
    void onMenuRightButtonClicked() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof WineSheetFragment) {
                ((WineSheetFragment) fragment).displayOptionsView();
            } else if (fragment instanceof NotationFragment) {
                ((NotationFragment) fragment).confirmNote();
            }
        }
    }

    /**
     * Reselecting the current module only closes the drawer. Otherwise the stack is cleared and
     * the new module loaded. The field is set before the WINES check, so after choosing WINES,
     * picking the previous module again reloads it.
     */
    @Override
    public void onModuleSelected(biz.solvalor.winewoo.models.Module.ModuleType moduleType) {
        closeMenu();
        if (mModuleType != moduleType) {
            mModuleType = moduleType;
            // The wines module loads nothing from the menu
            if (moduleType != biz.solvalor.winewoo.models.Module.ModuleType.WINES) {
                mMenuFragment.updateSelection(moduleType);
                clearBackstack();
                loadModule(moduleType);
            }
        }
    }

    @Override
    public void onDisplayLogin() {
        executeFragmentTransaction(LoginFragment_.builder().build(), FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * Only SIGNIN and SIGNUP produce a fragment; any other type leaves registerFragment null, and
     * nothing is shown.
     */
    @Override
    public void onDisplayRegister(LoginFragment.RegisterType registerType) {
        RegisterFragment registerFragment = null;
        switch (registerType) {
            case SIGNIN:
                registerFragment = SignInFragment_.builder().build();
                break;
            case SIGNUP:
                registerFragment = SignUpFragment_.builder().build();
                break;
        }
        if (registerFragment != null) {
            executeFragmentTransaction(registerFragment, FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
    }

    @Override
    public void onWineClicked(String vintage, String wineId, Date wineTTL) {
        //display the sheet of the clicked wine
        displayWineSheet(wineId, vintage, wineTTL);
    }

    /**
     * CriterionFragment receives shouldTrack as its searchable flag. The user's current selection
     * is set on the built instance rather than through the builder.
     */
    @Override
    public void displayCriterions(AdvancedSearchFragment.UserSelectedCriterion sentSelectedCriterion, String categoryTitle, int categoryID, int categoryColor, boolean paginate, HashMap<String, Object> criterionParams, boolean shouldTrack) {
        CriterionFragment criterionFragment = CriterionFragment_.builder().title(categoryTitle).categoryId(categoryID).categoryColor(categoryColor).paginable(paginate).searchParams(criterionParams).searchable(shouldTrack).build();
        criterionFragment.setUserCriterions(sentSelectedCriterion);
        executeFragmentTransaction(criterionFragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public void displayCriterionAppelations(AdvancedSearchFragment.UserSelectedCriterion sentSelectedCriterion, Criterion sentCriterion, int categoryID, int categoryColor) {
        // Appellation lists are always built non-searchable. extraPopBackStack recognises them and
        // pops them together with the level beneath.
        CriterionAppellationFragment criterionAppellationFragment = CriterionAppellationFragment_.builder().categoryId(categoryID).categoryColor(categoryColor).searchable(false).build();
        criterionAppellationFragment.setCriterion(sentCriterion);
        criterionAppellationFragment.setUserCriterions(sentSelectedCriterion);
        executeFragmentTransaction(criterionAppellationFragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public void displayResults(HashMap<String, Object> criterionParams) {
        // Results always open non-searchable and receive the criterion parameters gathered by the
        // criterion screens.
        SearchResultFragment resultFragment = SearchResultFragment_.builder().searchable(false).searchParams(criterionParams).build();
        executeFragmentTransaction(resultFragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public void displayNotation(Wine wine) {
        NotationFragment notationFragment = NotationFragment_.builder().build();
        notationFragment.setWine(wine);
        executeFragmentTransaction(notationFragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public void displayComments(Wine wine) {
        UserCommentsFragment commentsFragment = UserCommentsFragment_.builder().searchable(false).build();
        commentsFragment.setWine(wine);
        executeFragmentTransaction(commentsFragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /**
     * The immediate pop completes before getCurrentFragment runs, so the lookup sees the fragment
     * that was under the closed one. Only a wine sheet there receives the comment.
     */
    @Override
    public void onCommentConfirmed(UserComment comment) {
        getSupportFragmentManager().popBackStackImmediate();
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof WineSheetFragment) {
                ((WineSheetFragment) fragment).updateComment(comment);
            }
        }
    }

    /**
     * Same path as onCommentConfirmed, but null is passed to the wine sheet as the comment.
     */
    @Override
    public void onCommentDeleted() {
        getSupportFragmentManager().popBackStackImmediate();
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof WineSheetFragment) {
                ((WineSheetFragment) fragment).updateComment(null);
            }
        }
    }

    @Override
    public void onScanRecognized(String wineId) {
        notifyScanner(wineId, null);
    }

    @Override
    public void onScanFailed(byte[] scanPictureData) {
        notifyScanner(null, scanPictureData);
    }

    /**
     * These module callbacks only ask the menu to refresh its modules, whatever changed.
     */
    @Override
    public void onPendingScanCreated() {
        mMenuFragment.updateModules();
    }

    @Override
    public void onPendingScanDeleted() {
        mMenuFragment.updateModules();
    }

    /**
     * GCM registration started in finalizeInit reports its id here.
     */
    @Override
    public void onRegisterToGcm(String deviceToken) {
        sendPushToken(deviceToken);
    }

    @Override
    public void onWineOpened() {
        mMenuFragment.updateModules();
    }

    @Override
    public void onHistoryEntryDeleted(HistoryEntry entry) {
        mMenuFragment.updateModules();
    }

    /**
     * The section index drives both the highlighted title icon and the bar swap; hasSnap decides
     * whether the swap is animated.
     */
    @Override
    public void onWineSectionChanged(int section, int scrollDirection, boolean hasSnap) {
        mTitleBarView.selectIcon(section);
        displayWineNavigationBar(section, scrollDirection, hasSnap);
    }

    /**
     * extraPopBackStack runs before the normal back handling so an appellation list and the level
     * under it leave together. When the count reaches zero, the dashboard underneath becomes the
     * current module again, in both the field and the menu highlight.
     */
    @Override
    public void onBackPressed() {
        extraPopBackStack();
        super.onBackPressed();
        closeMenu();
        if (getFragmentCount() == 0) {
            mModuleType = biz.solvalor.winewoo.models.Module.ModuleType.DASHBOARD;
            mMenuFragment.updateSelection(mModuleType);
        }
    }

    /**
     * Recomputes the title bar from the top fragment after every push or pop. The left button
     * shows a back arrow above one fragment and the menu icon otherwise. The right button appears
     * only for a wine sheet (options icon) or a notation (tick icon). Any other top fragment
     * clears the title bar listener.
     */
    @Override
    public void onBackStackChanged() {
        String rightIcon = null;
        TitleBarView.TitleBarListener titleBarListener = null;
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof WineSheetFragment) {
                rightIcon = getString(R.string.icon_options2);
                // Requires WineSheetFragment to implement TitleBarListener; otherwise this cast
                // throws ClassCastException.
                titleBarListener = (TitleBarView.TitleBarListener) fragment;
            } else if (fragment instanceof NotationFragment) {
                rightIcon = getString(R.string.icon_tick);
            }
        }
        mMenuLeftButton.setText(getFragmentCount() > 1 ? getString(R.string.icon_arrow_left) : getString(R.string.icon_menu));
        mMenuRightButton.setVisibility(rightIcon != null ? View.VISIBLE : View.GONE);
        mMenuRightButton.setText(rightIcon);
        // The activity title is read again on each change, so the title bar reflects whatever
        // title was set before the stack changed.
        mTitleBarView.setTitle(getTitle().toString());
        mTitleBarView.setListener(titleBarListener);
    }
}
