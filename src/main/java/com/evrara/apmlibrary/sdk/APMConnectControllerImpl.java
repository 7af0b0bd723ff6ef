package com.evrara.apmlibrary.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.configuration.SoundPlayer;
import com.evrara.apmlibrary.dialog_fragment.DismissListener;
import com.evrara.apmlibrary.dialog_fragment.SdkConnectionDialog;
import com.evrara.apmlibrary.model.APMAction;
import com.evrara.apmlibrary.model.APMGenerosity;
import com.evrara.apmlibrary.model.APMGift;
import com.evrara.apmlibrary.model.APMProg;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.service.APMConnectUserListener;
import com.evrara.apmlibrary.sdk.service.APMCreateUserListener;
import com.evrara.apmlibrary.utils.ApmUtils;
import com.evrara.apmlibrary.views.apm.APMBadge;
import com.evrara.apmlibrary.views.apm.apm_interface.ApmCallback;
import com.evrara.apmlibrary.views.apm.model.APMUpdateBadge;
import com.evrara.apmlibrary.views.apm.model.APMUpdateBadges;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

/**
 * @brief implementation of APMConnectController
 *
 *          Contain and manage all APMProg, APMGift, APMGenerosity, APMUser
 */
public class APMConnectControllerImpl implements LocationListener, DismissListener, APMConnectController {

    private SoundPlayer soundPlayer;

    public String androidId;

    // time of the last onPause call
    private long lastPauseTime;

    // debug logs, false by default
    private boolean debugMode;

    // make false to disable sound
    private boolean soundEnabled;

    // make false to disable vibrate
    private boolean vibrateEnabled;

    // make true to enable Geoloc
    private boolean geolocEnabled;

    // partner credentials
    private String partnerId;
    private String partnerSecret;
    private String bundleId;

    // optional user credentials (may be email only, or all, or nothing)
    private String userEmail;
    private String userFirstname;
    private String userLastname;

    // tag ID waiting for a location before being stored
    private String pendingTagId;

    LocationManager locationManager;
    private Timer locationTimer;

    // set when a token intent was handled, skips the next launch flow
    private boolean pendingTokenCheck;

    // the host used for API calls, can be overridden with setBaseUrl
    private String baseUrl;

    public FragmentActivity m_activity;

    /**
     * @var APMProg prog
     *
     *      Object representing the partner program
     */
    public APMProg progObject;
    /**
     * @var APMGenerosity generosity
     *
     *      Object representing a user's generosity
     */
    public APMGenerosity generosity;

    /**
     * @var APMGift gift
     *
     *      Current gift, saved on disk
     */
    public APMGift gift;

    // to distinguish activity when we register and get values
    private String classId;

    /**
     * @var APMUser user
     *
     *      Object with user information
     */
    public APMUser user;
    /**
     * @var Context
     *
     *      The context in which our SDK is running, must be set anywhere
     */
    Context context;

    APMConnectControllerDelegate delegate;

    // Registered actions, instances of APMAction, map with actionName as
    // key
    public HashMap registeredActions;

    /**
     * Single shared instance, created by sharedInstancePrivate(Context). The badge and feature
     * managers are static and are replaced each time an instance is constructed.
     */
    protected static APMConnectControllerImpl sharedInstance;
    protected static BadgeStyle badgeManager;
    protected static APMFeatureManager featureManager;

    public SdkConnectionDialog m_dialog;

    public APMUpdateBadge m_currentBadge;
    /**
     * we accumulate a list of pending Updatebadge Object to run after resuming
     */
    public APMUpdateBadges m_listUpdateBadges = new APMUpdateBadges();

    public boolean webServiceLoading;

    Handler handler;

    APMBadge badge;

    /**
     * used for webservice calls
     */
    String clientId;

    protected APMConnectControllerImpl(Context context) {
        initialize(context);
    }

    /**
     * Every file read may return null on a first run or after logout. Only the badge update list
     * gets a default; prog, generosity, gift and user stay null until loaded.
     */
    private void initialize(Context context) {
        webServiceLoading = false;
        handler = new Handler();

        this.context = context;

        soundPlayer = new SoundPlayer(this.context);

        this.bundleId = context.getPackageName();


        registeredActions = new HashMap();

        // Set defaut values for booleans
        debugMode = false;
        soundEnabled = true;
        vibrateEnabled = true;
        geolocEnabled = false;
        userEmail = null;
        userFirstname = null;
        userLastname = null;

        baseUrl = "https://app.example/";

        // load disk saved data
        this.progObject = (APMProg) ApmUtils.readObjectFromFile(context, "apps_miles_file_prog_sdk");
        this.generosity = (APMGenerosity) ApmUtils.readObjectFromFile(context, "apps_miles_file_generosity_sdk");
        this.gift = (APMGift) ApmUtils.readObjectFromFile(context, "apps_miles_file_gift_sdk");
        this.m_listUpdateBadges = (APMUpdateBadges) ApmUtils.readObjectFromFile(context,
                "apps_miles_file_list_update_badge_sdk");
        if (this.m_listUpdateBadges == null)
            this.m_listUpdateBadges = new APMUpdateBadges();
        this.user = (APMUser) ApmUtils.readObjectFromFile(context, "apps_miles_file_user_sdk");
        // A client id saved with the user survives restarts without setClientId being called
        // again.
        if (this.user != null && this.user.getPartnerClientID() != null)
            this.clientId = this.user.getPartnerClientID();

        this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        badgeManager = new BadgeStyle(context);
        featureManager = new APMFeatureManager();

    }

    private void handleIntent(Intent intent) {
        // we only handle intents which are api relatives

        if (intent == null)
            return;

        // An intent reopened from the recents list carries its original extras; skipping it keeps
        // a gift burn or token from being processed twice.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            return;
        }
        if (ApmUtils.hasAction(intent, "intent_action_get_gift"))
            handleGiftIntent(intent);
        else if (ApmUtils.hasAction(intent, "intent_action_get_token"))
            handleTokenIntent(intent);
    }

    /**
     * The pending tag is sent at most once. It is cleared after the request, so later location
     * fixes with nothing pending do nothing. A null location still stores the tag, without a
     * position.
     */
    void dispatchLocation(Location location) {
        if (this.pendingTagId != null) {
            requestLocationTrigger(pendingTagId, location);

            pendingTagId = null;
        }
    }

    /**
     * A null or empty token does nothing. The open dialog's screen shows its progress before the
     * adhesion request starts.
     */
    private void requestUserByToken(String token) {
        if (token != null && !token.equals("")) {

            // show progress on the open dialog's screen
            if (this.m_dialog != null && this.m_dialog.contentFragment != null
                    && this.m_dialog.contentFragment.getTopFragment() != null)
                this.m_dialog.contentFragment.getTopFragment().showProgress();

            WebServiceClient.getInstance(this.context).setUserAdhesion(token,
                    new JoinCallback(this, token));
        }
    }

    private void requestLocationTrigger(String tagID, Location position) {
        // Only a connected user stores a generosity. Otherwise the pending tag is dropped without
        // a request.
        if (user != null && user.isConnected()) {
            // prepare to WebService call
            Date now = Calendar.getInstance().getTime();
            // Day precision only: two-digit day, two-digit month, four-digit year, separated by
            // slashes.
            String dateNow = ApmUtils.formatDate(now, "dd/MM/yyyy");

            WebServiceClient.getInstance(this.context).storeGenerosity(this.user.getUserToken(),
                    this.partnerId, tagID, dateNow, position, new GenerosityCallback(this));

        }
    }

    /**
     * The partner level is the last loaded prog's (kept by the badge manager), so a join by token
     * before any prog was loaded works too. Callers pass the user's email as tags.
     */
    final void requestAutoTrigger(String userToken, String tags, String level) {

        Date now = Calendar.getInstance().getTime();
        String dateNow = ApmUtils.formatDate(now, "dd/MM/yyyy");

        WebServiceClient.getInstance(this.context).initCheckStore(this.partnerId,
                this.partnerSecret, userToken, this.clientId, tags, "auto", level, dateNow, null,
                this.generosity, badgeManager.partnerLevel,
                new SyncResponseHandler(this, level));
    }

    private boolean hasRequiredCredentials() {

        // Every missing credential is logged, not just the first, so one launch reports all of
        // them. The bundle id comes from the package name set in initialize.
        boolean response = true;
        boolean hasPartnerId = this.partnerId != null && !this.partnerId.equals("");
        boolean hasPartnerSecret = this.partnerSecret != null && !this.partnerSecret.equals("");
        boolean hasBundleId = this.bundleId != null && !this.bundleId.equals("");

        if (!hasPartnerId)
            APMConnectControllerImpl.debugLog("APMPartnerID needed", Log.ERROR);
        if (!hasPartnerSecret)
            APMConnectControllerImpl.debugLog("APMPartnerSecret needed", Log.ERROR);
        if (!hasBundleId)
            APMConnectControllerImpl.debugLog("Bundle identifier needed", Log.ERROR);

        if (!hasPartnerId || !hasPartnerSecret || !hasBundleId)
            response = false;

        return response;
    }

    /**
     * Decision order: missing credentials stop everything. A cached prog whose TTL has not elapsed
     * shows the badge without any network call. Once the TTL has elapsed, a connected user gets a
     * "launch" check-store and anyone else reloads the prog. With no cached prog, the prog is
     * always requested.
     */
    final void runLaunchFlow() {
        /*
         * Requirements
         */
        if (!hasRequiredCredentials()) {
            return;
        }

        if (this.progObject != null) {

            // App is idle if the prog is disabled
            if (this.progObject.isActive() == false) {
                // Badge removal is posted even when the off duration has elapsed, so an inactive
                // prog is hidden while it is being refreshed below.
                removeBadgeOnUiThread();
            }

            if (this.progObject.isActive() || this.progObject.isOffDurationElapsed()) {
                if (!this.progObject.isProgTTLElapsed()) {
                    APMConnectControllerImpl.debugLog("progTTL not elapsed");
                    initAndShowBadge();

                } else {
                    /*
                     * Check if user is connected
                     */
                    if (this.user == null || this.user.isConnected() == false) {
                        APMConnectControllerImpl.debugLog("request getProg service");
                        requestProg();
                    } else {
                        APMConnectControllerImpl.debugLog("request initialCheckStoreService service");
                        requestAutoTrigger(this.user.getUserToken(), this.user.getEmail(),
                                "launch");
                    }
                }
            } else {
                // Inactive prog whose off duration has not elapsed: no request is made until a
                // later launch.
                APMConnectControllerImpl.debugLog("APM SDK sleeping", Log.WARN);
            }

        } else {
            APMConnectControllerImpl.debugLog("request getProg service");
            requestProg();
        }
    }

    private void handleTokenIntent(Intent intent) {
        // update user only when needed

        if (this.user == null || !this.user.isConnected()) {
            // Set even when the intent has no token, so the next onResume skips the launch flow
            // once. A connected user leaves the flag and the token untouched.
            this.pendingTokenCheck = true;
            boolean hasToken = intent.getExtras() != null ? intent.getExtras().getBoolean(
                    "have_token", false) : false;

            if (hasToken) {
                requestUserByToken(intent.getExtras().getString("user_token"));
            }
        }
    }

    private void linkClientId(String clientId) {

        // link clientId to user
        if (this.user != null && this.user.isConnected() && clientId != null) {

            // Only a connected user is linked. Otherwise the id is only kept in memory by
            // setClientId.
            WebServiceClient.getInstance(this.context).setUserPartnerClientId(
                    this.user.getUserToken(), clientId, new SetPartnerCallback(this, clientId));
        }
    }

    final void removeBadgeOnUiThread() {
        if (this.m_activity != null && !this.m_activity.isFinishing()) {
            // Nothing happens without a live activity, so badge removal can be lost while no
            // activity is attached.
            this.m_activity.runOnUiThread(new BadgeRemover(this));
        }
    }

    private void handleGiftIntent(Intent intent) {

        // The same Intent object can be delivered again. Overwriting both extras with empty
        // strings before the request makes any later pass fail the non-empty check.
        Object token = ApmUtils.getExtra(intent, "user_token");
        Object burnID = ApmUtils.getExtra(intent, "burn_id");

        // we block Intent after usage to avoid concurent action by several
        // calls
        if (burnID != null && !burnID.equals("") && token != null && !token.equals("")) {

            // block further calls
            intent.putExtra("user_token", "");
            intent.putExtra("burn_id", "");

            requestGetGift((String) burnID, (String) token);
        }
    }

    // Notify the usage for a given id
    private void requestObjectUsage(String ID) {

        if (this.user != null && this.user.isConnected()) {

            WebServiceClient.getInstance(this.context).getGiftNotification(this.user.getUserToken(),
                    ID, new ConsumeGiftCallback(this));

        }
    }

    private void hideBadge() {
        // hide previous badge to avoid duplications
        if (m_activity != null && !m_activity.isFinishing()) {

            // The badge is looked up by view id in the activity's root view. A missing view is not
            // an error.
            APMBadge badge = (APMBadge) m_activity.getWindow().getDecorView().getRootView()
                    .findViewById(R.id.APMBadgeView);

            if (badge != null) {
                badge.hideImmediately();
            }
        }
    }

    // LOGS : only print when debug mode is active
    public static void debugLog(String message) {
        debugLog(message, Log.DEBUG);
    }

    /**
     * Static, so it can be called before or without an instance. Nothing is printed while no
     * shared instance exists or debug mode is off. Unknown levels print at debug level.
     */
    public static void debugLog(String message, int typeLog) {

        String tag = "APMLibrary";
        if (sharedInstance != null && sharedInstance.isDebugMode()) {

            if (typeLog == Log.DEBUG)
                Log.d(tag, message);
            else if (typeLog == Log.INFO)
                Log.i(tag, message);
            else if (typeLog == Log.VERBOSE)
                Log.v(tag, message);
            else if (typeLog == Log.WARN)
                Log.w(tag, message);
            else if (typeLog == Log.ERROR)
                Log.e(tag, message);
            else {
                Log.d(tag, message);
            }
        }
    }

    private void requestProg() {

        WebServiceClient.getInstance(this.context).getPartnerProgram(this.partnerId,
                this.partnerSecret, new ProgLoadCallback(this));

    }

    private void requestAutoCheck() {
        if (user != null && user.isConnected()) {
            Date now = Calendar.getInstance().getTime();
            String dateNow = ApmUtils.formatDate(now, "dd/MM/yyyy");

            // Stores an "auto" generosity with level "launch" and no position, for a connected
            // user only.
            WebServiceClient.getInstance(this.context).autoStoreGenerosity(this.user.getUserToken(),
                    this.partnerId, "auto", "launch", dateNow, null, new BadgesCallback(this));
        }
    }

    @Override
    public void OnDismiss() {
        // Cleared before onDismissDialog so onResume no longer treats a dialog as open and the
        // launch flow can run again.
        this.m_dialog = null;
        onDismissDialog();
    }

    private void startLocationUpdates() {

        if (this.locationManager == null) {
            this.locationManager = (LocationManager) this.context
                    .getSystemService(Context.LOCATION_SERVICE);
        }

        // With both providers disabled, the pending tag is dispatched at once without a position
        // instead of waiting for a fix.
        if (!this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

            dispatchLocation(null);

        } else {

            if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Zero minimum time and distance: any fix is delivered. Both providers may be
                // registered, but the first fix stops all updates in onLocationChanged.
                this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                        this);
            }

            if (this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                        this);
            }
            // Any earlier timer is cancelled so only one LocationTimeoutTask is pending, firing
            // 500 ms after the latest start.
            if (this.locationTimer != null) {
                this.locationTimer.cancel();
                this.locationTimer = null;
            }
            this.locationTimer = new Timer();
            this.locationTimer.schedule(new LocationTimeoutTask(this), 500);
        }
    }

    /**
     * Safe to call repeatedly; it cancels the timer and removes this listener from every provider.
     */
    private void stopLocationUpdates() {

        if (this.locationTimer != null) {
            this.locationTimer.cancel();
            this.locationTimer = null;
        }

        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this);
        }
    }

    public static BadgeStyle sharedInstanceBadgeManagerPrivate() {
        return badgeManager;
    }

    public static APMFeatureManager sharedInstanceFeatureManager() {

        return featureManager;
    }

    public static APMConnectControllerImpl sharedInstancePrivate() {
        return sharedInstance;
    }

    // ... Singleton shared methods
    public static APMConnectControllerImpl sharedInstancePrivate(Context context) {

        // Later calls only swap the context. Persisted state is not re-read, and the first context
        // stays with SoundPlayer and the static managers.
        if (sharedInstance == null) {

            sharedInstance = new APMConnectControllerImpl(context);

        } else {
            sharedInstance.setContext(context);
        }
        return sharedInstance;
    }

    /**
     * @fn void APMConnectControllerImpl::connectUser(String email,
     *     String password, APMConnectUserListener listener)
     * 
     * @brief start connection with the user credentials
     * 
     * @param email
     * @param password
     * @param listener
     *            APMConnectUserListener - listener to get notified about
     *            connection attempt response
     * 
     */
    public void connectUser(final String email, final String password,
            APMConnectUserListener listener) {

        // Be sure that we can modify the prog object
        this.progObject = null;
        // Make sure we're not already connected
        this.logout();

        // Runs after logout, so with a missing partner id or secret the user ends up logged out,
        // no request is sent and the listener is never called.
        if (this.partnerId != null && this.partnerSecret != null) {

            WebServiceClient.getInstance(context).getPartnerProgram(this.partnerId,
                    this.partnerSecret, new ConnectUserCallback(this, email, password, listener));

        }
    }

    /**
     * @fn void APMConnectControllerImpl::createUser(String email,
     *     String firstname, String lastname, APMCreateUserListener listener)
     * 
     * @brief start account creating for the user
     * 
     * @param email
     * @param firstname
     * @param lastname
     * @param listener
     *            APMCreateUserListener - listener to get notified about account
     *            creation response
     * 
     */
    public void createUser(String email, final String firstname, final String lastname,
            APMCreateUserListener listener) {

        // Be sure that we can modify the prog object
        this.progObject = null;
        // Make sure we're not already connected
        this.logout();

        // Same as connectUser: with missing partner credentials the user is logged out and the
        // listener is never called.
        if (this.partnerId != null && this.partnerSecret != null) {

            WebServiceClient.getInstance(context).getPartnerProgram(this.partnerId,
                    this.partnerSecret,
                    new ProgCreateUserCallback(this, email, firstname, lastname, listener));

        }
    }

    /**
     * @fn void APMConnectControllerImpl::dismissDialog(boolean animated, ApmCallback callback)
     * 
     * @brief specified if the badge dialog needs to be dismissed with or
     *        without animation
     * 
     * @param animated
     * @param callback
     *            - called once the dialog is dismissed
     */
    public void dismissDialog(boolean animated, final ApmCallback callback) {

        if (this.m_dialog != null) {
            // The animated path does not dismiss here. The dialog runs its close animation, then
            // DialogDismissCallback dismisses it, and m_dialog stays set until that path clears it.
            if (animated) {
                this.m_dialog.postCallback(new DialogDismissCallback(this, callback));

            } else {
                this.m_dialog.dismiss();
                this.m_dialog = null;
                if (callback != null) {
                    callback.onComplete();
                }
            }
        } else {
            // With no dialog open, the callback still runs immediately, so callers can rely on it
            // being called.
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String getClassId() {
        return classId;
    }

    /**
     * @fn Context getContext()
     * @generic getter
     * 
     * @return Context - The context in which our SDK is running, must be set
     *         anywhere
     * 
     */
    public Context getContext() {
        return context;
    }

    /**
     * @fn String getPartnerId()
     * @generic getter
     * 
     * @return String - The partner ID
     * 
     */
    @Override
    public String getPartnerId() {
        return partnerId;
    }

    /**
     * @fn String getPartnerSecret()
     * @generic getter
     * 
     * @return String - The partner secret key
     * 
     */
    @Override
    public String getPartnerSecret() {
        return partnerSecret;
    }

    /**
     * @fn String getUserEmail()
     * 
     * @generic getter
     * 
     * @return String - The user's email set in setter
     * 
     */
    @Override
    public String getUserEmail() {

        return this.userEmail;
    }

    /**
     * @fn String getUserFirstname()
     * 
     * @generic getter
     * 
     * @return String - The user's firstname set in setter
     * 
     */
    @Override
    public String getUserFirstname() {
        return this.userFirstname;
    }

    /**
     * @fn String getUserLastname()
     * 
     * @generic getter
     * 
     * @return String - The user's lastname set in setter
     * 
     */
    @Override
    public String getUserLastname() {
        return this.userLastname;
    }

    /**
     * refreshes the badge theme and shows the badge when the prog is active
     */
    public void initAndShowBadge() {
        APMConnectControllerImpl.debugLog("initAndShowBadge() : " + m_activity);
        if (this.progObject != null && this.progObject.isActive() == true) {
            // Theme refresh is queued before the attach and the attach is delayed 300 ms, so on
            // the same handler the refresh always runs first.
            handler.post(new RefreshBadgeThemeRunnable(this));

            // the badge needs a running activity
            if (m_activity != null && !this.m_activity.isFinishing()) {
                handler.postDelayed(new BadgeAttacher(this), 300);
            }
        }
    }

    /**
     * @fn bool isDebugMode()
     * @generic getter
     * 
     * @return bool
     * 
     */
    @Override
    public boolean isDebugMode() {
        return this.debugMode;
    }

    /**
     * @fn bool isGeolocEnabled()
     * @generic getter
     * 
     * @return bool
     * 
     */
    @Override
    public boolean isGeolocEnabled() {
        return geolocEnabled;
    }

    /**
     * @fn bool isSoundEnabled()
     * @generic getter
     * 
     * @return bool
     * 
     */
    @Override
    public boolean isSoundEnabled() {
        return this.soundEnabled;
    }

    /**
     * @fn bool isVibrateEnabled()
     * @generic getter
     * 
     * @return bool
     * 
     */
    @Override
    public boolean isVibrateEnabled() {
        return this.vibrateEnabled;
    }

    /**
     * @fn void APMConnectControllerImpl::logout()
     * 
     * @brief disconnect the user, resets user and generosity
     * 
     */
    public void logout() {
        // The prog is kept in memory and on disk; only generosity, gift and user are cleared.
        this.generosity = null;
        this.gift = null;
        this.user = null;

        ApmUtils.deleteFile(this.context, "apps_miles_file_generosity_sdk");
        ApmUtils.deleteFile(this.context, "apps_miles_file_gift_sdk");
        ApmUtils.deleteFile(this.context, "apps_miles_file_user_sdk");
        this.dismissDialog(true, null);

        // Clears the queue, then adds one update, which is dropped when no live activity is
        // attached, and persists the result. The saved queue therefore holds at most that single
        // entry.
        this.m_listUpdateBadges.clear();

        // in case we logout : remove badge
        this.updateBadge(new APMUpdateBadge(1, 0, false, 0L, 10, 1));
        ApmUtils.writeObjectToFile(this.context, "apps_miles_file_list_update_badge_sdk",
                this.m_listUpdateBadges, 0);

    }

    /**
     * @fn void APMConnectControllerImpl::notifyObjectUsed(String objectId)
     * 
     * @brief notify a gift was used by user
     * 
     * @param objectId
     *            - the gift id to notify
     * 
     */
    @Override
    public void notifyObjectUsed(String objectId) {
        // A null or empty id is ignored. A request is sent only for a connected user.
        if (objectId != null && !objectId.equals("")) {
            requestObjectUsage(objectId);
        }
    }

    /**
     * @fn void APMConnectControllerImpl::onActivityResult(int requestCode, int
     *     resultCode, Intent returnedIntent)
     * 
     * @brief tell the activity result was called must be called from activity
     *        if not using method of sdk
     * 
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        if (requestCode == 951 && resultCode == Activity.RESULT_OK && returnedIntent != null) {
            // The returned intent goes through the same token flow as an incoming intent,
            // including the skipped next launch flow.
            handleTokenIntent(returnedIntent);
        }
    }

    /**
     * @fn void APMConnectControllerImpl::onCreate(Bundle savedInstanceState,
     *     Intent intent)
     * 
     * @brief tell the activity has been created must be called from activity if
     *        not using method of sdk
     * 
     */
    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {

        handleIntent(intent);
    }

    public void onDismissDialog() {

        if (this.m_activity != null && !this.m_activity.isFinishing()) {

            // Posted rather than run inline, so the hide runs after the current message has
            // finished.
            handler.postDelayed(new BadgeHider(this), 1);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Updates stop before dispatch, so further fixes from the second provider cannot store
            // the tag again.
            this.stopLocationUpdates();

            dispatchLocation(location);
        }

    }

    /**
     * @fn void APMConnectControllerImpl::onNewIntent(Intent intent)
     * @brief Called if activity use singleTask launcher and already in memory
     */
    @Override
    public void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    /**
     * @fn void APMConnectControllerImpl::onPause()
     * 
     * @brief tells the activity has been paused must be called from activity if
     *        not using method of sdk
     * 
     */
    @Override
    public void onPause() {

        // Recorded on every pause.
        this.lastPauseTime = System.currentTimeMillis();

        if (this.registeredActions != null) {
            // Registered actions do not survive a pause. triggerAction reports none until
            // registerActions is called again.
            this.registeredActions.clear();
        }

        hideBadge();
    }

    @Override
    public void onProviderDisabled(String provider) {
        // do nothing
    }

    @Override
    public void onProviderEnabled(String provider) {
        // do nothing
    }

    /**
     * @fn void APMConnectControllerImpl::onResume(FragmentActivity activity, Intent intent)
     * 
     * @brief tell the activity has been resumed must be called from activity if
     *        not using method of sdk
     * 
     * @param returnedIntent
     * 
     */
    @Override
    public void onResume(FragmentActivity activity, Intent returnedIntent) {

        this.m_activity = activity;

        if (this.lastPauseTime + 2000 < System.currentTimeMillis()) {
        }

        // we don't need resume if intent is already here 
        if (this.pendingTokenCheck || this.m_dialog != null) {
            this.pendingTokenCheck = false;
            return;
        }

        runLaunchFlow();
        this.pendingTokenCheck = false;

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // do nothing
    }

    public void playSound() {
        if (this.soundPlayer != null && this.soundEnabled) {
            this.soundPlayer.play();
        }
    }

    public void playVibrate() {
        // Requires m_activity to be set when vibration is enabled. hasVibrator is called through
        // reflection; any failure there is printed and no vibration happens.
        if (this.vibrateEnabled) {
            // vibrator
            Vibrator v = (Vibrator) this.m_activity.getSystemService(Context.VIBRATOR_SERVICE);
            // Basic test for vibrator
            try {
                if ((Boolean) v.getClass().getMethod("hasVibrator").invoke(v)) {
                    v.vibrate(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @fn void APMConnectControllerImpl::refreshBadge()
     * 
     * @brief calls refreshListBadge from in-memory list object
     * 
     */
    public void refreshBadge() {

        if (m_activity != null && !this.m_activity.isFinishing()) {
            APMBadge badge = (APMBadge) this.m_activity.getWindow().getDecorView().getRootView()
                    .findViewById(R.id.APMBadgeView);

            if (badge != null) {
                badge.scheduleUpdate();
            }
        }
    }

    /**
     * Requires m_activity to be non-null.
     */
    public void refreshBadgeTheme() {

        APMBadge badge = (APMBadge) this.m_activity.getWindow().getDecorView().getRootView()
                .findViewById(R.id.APMBadgeView);
        if (badge != null && this.badge != null) {
            badge.refreshBadge();
        }
    }

    /**
     * @fn void registerActions(FragmentActivity activity, HashMap action)
     * 
     * @brief Register the actions that can be triggered
     * 
     * @param activity
     *            FragmentActivity - The activity associated
     * 
     * @param action
     *            HashMap - With key an action name and an APMAction as value.
     * 
     */
    @Override
    public void registerActions(FragmentActivity m_activity, HashMap action) {
        // The passed map itself becomes the registry, so later changes by the caller are seen
        // here. classId is the activity's simple class name.
        this.m_activity = m_activity;
        // we use m_activity to get Activity class name
        this.classId = this.m_activity.getClass().getSimpleName();

        // clean previous list
        if (this.registeredActions != action)
            this.registeredActions.clear();
        this.registeredActions = action;
        if (this.progObject != null && this.progObject.getPartnerLevel() == 1) {
            APMConnectControllerImpl
                    .debugLog(
                            "registeredActions available on STANDARD version of APMLibrary",
                            Log.WARN);
        }
    }

    /**
     * @fn void APMConnectControllerImpl::requestConnectUser(String email,
     *     String password)
     * 
     * @brief validates the credentials entered by the user for a connection
     *        attempt on our platform
     * 
     * @param email
     * @param password
     * 
     */
    public void requestConnectUser(String email, String password) {
        // show progress on the open dialog's screen if needed

        if (this.m_dialog != null && this.m_dialog.contentFragment != null
                && this.m_dialog.contentFragment.getTopFragment() != null)
            this.m_dialog.contentFragment.getTopFragment().showProgress();

        // Progress shows before the request; the reply callbacks hide it again.
        WebServiceClient.getInstance(this.context).checkUserCredentials(email, password, null,
                this.clientId, new UserConnectedCallback(this));

    }

    /**
     * @fn void APMConnectControllerImpl::requestCreateUser(String email, String
     *     firstname, String lastname)
     * 
     * @brief validates the credentials entered by the user for an account
     *        creation on our platform
     * 
     * @param email
     * @param firstname
     * @param lastname
     * 
     */
    public void requestCreateUser(String email, String firstname, String lastname) {

        // show progress on the open dialog's screen if needed

        if (this.m_dialog != null && this.m_dialog.contentFragment != null
                && this.m_dialog.contentFragment.getTopFragment() != null)
            this.m_dialog.contentFragment.getTopFragment().showProgress();

        WebServiceClient.getInstance(this.context).createUser(email, null, firstname, lastname,
                null, this.clientId, new CreateUserCallback(this));

    }

    // BurnGift request Core
    public void requestGetGift(String burnID, String token) {

        // The token must be non-empty and the user connected. burnID is passed through unchecked.
        if (this.user != null && user.isConnected() && token != null && !token.equals("")) {

            WebServiceClient.getInstance(this.context).getGiftObject(token, burnID,
                    new GiftBurnCallback(this));

        }
    }

    /**
     * @fn void APMConnectControllerImpl::setBaseUrl(String baseUrl)
     * @generic setter
     * 
     */
    @Override
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * @fn void APMConnectControllerImpl::setClientId(String clientId)
     * 
     * @brief allows to add some values into API calls for Your tracking
     * 
     * @param clientId
     * 
     */
    @Override
    public void setClientId(String clientId) {
        // Stored first, so the id is used in later calls even when linking is skipped because no
        // user is connected.
        this.clientId = clientId;
        linkClientId(this.clientId);
    }

    /**
     * @fn void APMConnectControllerImpl::setContext(Context context)
     * @generic setter
     * 
     */
    public void setContext(Context context) {
        // Only the context reference changes; objects created in initialize keep the context they
        // were built with.
        this.context = context;
    }

    /**
     * @fn void APMConnectControllerImpl::setDebugMode(boolean debugMode)
     * 
     * @brief set true to see debug logs in LogCat
     * 
     * @param debugMode
     * 
     */
    @Override
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    @Override
    public void setDelegate(APMConnectControllerDelegate delegate) {

        this.delegate = delegate;

    }

    /**
     * @fn void APMConnectControllerImpl::setGeolocEnabled(boolean val)
     * 
     * @brief set the "Enable Geoloc" value, default=false
     * 
     * @param val
     *            - boolean
     * 
     */
    @Override
    public void setGeolocEnabled(boolean val) {
        this.geolocEnabled = val;
    }

    /**
     * @fn void APMConnectControllerImpl::setPartnerId(String partnerId)
     * 
     * @brief set the Partner ID
     * 
     * @param partnerId
     * 
     */
    @Override
    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * @fn void APMConnectControllerImpl::setPartnerSecret(String partnerSecret)
     * 
     * @brief set the Partner Secret Key
     * 
     * @param partnerSecret
     * 
     */
    @Override
    public void setPartnerSecret(String partnerSecret) {
        this.partnerSecret = partnerSecret;
    }

    /**
     * @fn void APMConnectControllerImpl::setSoundEnabled(boolean val)
     * 
     * @brief set the "Enable Sound" value, default=true
     * 
     * @param val
     *            - boolean
     * 
     */
    @Override
    public void setSoundEnabled(boolean val) {
        this.soundEnabled = val;
    }

    /**
     * @fn void APMConnectControllerImpl::setUserEmail(String email)
     * 
     * @brief set the User email
     * 
     * @param email
     *            - String
     * 
     */
    @Override
    public void setUserEmail(String email) {
        this.userEmail = email;
    }

    /**
     * @fn void APMConnectControllerImpl::setUserFirstname(String firstname)
     * 
     * @brief set the User firstname
     * 
     * @param firstname
     *            - String
     * 
     */
    @Override
    public void setUserFirstname(String firstname) {
        this.userFirstname = firstname;
    }

    /**
     * @fn void APMConnectControllerImpl::setUserLastname(String lastname)
     * 
     * @brief set the User lastname
     * 
     * @param lastname
     *            - String
     * 
     */
    @Override
    public void setUserLastname(String lastname) {
        this.userLastname = lastname;
    }

    /**
     * @fn void APMConnectControllerImpl::setVibrateEnabled(boolean val)
     * 
     * @brief set the "Enable Vibrate" value, default=true
     * 
     * @param val
     *            - boolean
     * 
     */
    @Override
    public void setVibrateEnabled(boolean val) {
        this.vibrateEnabled = val;
    }

    public void showDialog(int badgeType) {

        // Dropped when no live activity is attached.
        if (this.m_activity != null && !this.m_activity.isFinishing())
            handler.post(new DialogShower(this, badgeType));
    }

    /**
     * @fn void APMConnectControllerImpl::triggerAction(FragmentActivity
     *     activity, String actionName)
     * 
     * @brief Check a given action of registered actions with current
     *        generosity, and store it (with the location if geoloc is
     *        enabled) when it matches
     * 
     * @param activity
     *            - the activity associated
     * @param actionName
     *            - the name of a registered action
     * 
     */
    @Override
    public void triggerAction(FragmentActivity m_activity, String actionName) {
        APMConnectControllerImpl.debugLog("actionName : " + actionName);

        // Checks run in order and the first failing one logs and returns. Partner level 1 is
        // rejected here.
        this.m_activity = m_activity;
        // Be sure that we have a prog, its activated, its standard version, and
        // that actionName is not null
        if (this.progObject == null) {
            debugLog("No prog, triggerAction --> KO", Log.WARN);
            return;
        } else if (!this.progObject.isActive()) {
            debugLog("Prog is disabled, triggerAction --> KO", Log.WARN);
            return;
        } else if (this.progObject.getPartnerLevel() == 1) {
            debugLog(
                    "triggerAction() not available on INITIAL version of APMLibrary, triggerAction --> KO",
                    Log.WARN);
            return;
        } else if (actionName == null || actionName.equals("")) {
            debugLog("ActionName can not be null or empty, triggerAction --> KO", Log.WARN);
            return;
        }

        if (this.user == null || !this.user.isConnected()) {
            debugLog("No user or user not connected, triggerAction --> KO", Log.WARN);
            return;
        } else if (this.user.isAdmin(this.progObject)) {
            debugLog("triggerAction() not available for admin account --> KO", Log.WARN);
            return;
        } else if (this.generosity == null) {
            debugLog("No generosity at trigger, triggerAction --> KO", Log.WARN);
            return;
        } else if (this.registeredActions == null || this.registeredActions.size() <= 0) {
            debugLog(
                    "No registered actions detected, so please, register action before trigger them, triggerAction --> KO",
                    Log.WARN);
            return;
        }

        // Cleared before matching, so a failed match leaves nothing to be stored by a late
        // location fix.
        this.pendingTagId = null;

        // Retreive Action URL
        APMAction action = (APMAction) this.registeredActions.get(actionName);
        if (action != null) {

            String tagIDMax = action.tagIDMax();

            // A null generosity tag or a null tagIDMax ends the call silently. The action matches
            // when tagIDMax starts with the current tag, for example "AB12" matches tag "AB".
            if (this.generosity.getTagID() != null && tagIDMax != null) {
                // the action matches the current generosity
                if (tagIDMax.startsWith(this.generosity.getTagID())) {
                    debugLog("triggerAction : " + actionName + " --> OK", Log.INFO);
                    this.pendingTagId = this.generosity.getTagID();
                    if (this.geolocEnabled) {
                        startLocationUpdates();
                    } else {
                        dispatchLocation(null);
                    }
                } else {
                    debugLog("triggerAction : " + actionName + " --> KO", Log.WARN);
                    debugLog(
                            "Current generosity do not match to the action : " + actionName,
                            Log.WARN);
                }
            }
        } else {
            debugLog("Action not registered : " + actionName, Log.WARN);
        }
    }

    /**
     * @fn void APMConnectControllerImpl::triggerAuto()
     * 
     * @brief Store an automatic generosity for the connected user
     * 
     */
    @Override
    public void triggerAuto() {

        // Unlike triggerAction, there is no partner level or admin check here.
        if (this.progObject == null) {
            debugLog("No prog, triggerAction --> KO", Log.WARN);
            return;
        } else if (!this.progObject.isActive()) {
            debugLog("Prog is disabled, triggerAction --> KO", Log.WARN);
            return;
        }

        if (this.user == null || !this.user.isConnected()) {
            debugLog("No user or user not connected, triggerAction --> KO", Log.WARN);
            return;
        } else {
            this.requestAutoCheck();
        }
    }

    // Manage multiple Queued badges
    public void updateBadge(APMUpdateBadge m_object) {

        // Updates are dropped when no live activity is attached or the object is null. Nothing is
        // persisted here.
        if (this.m_activity != null && !this.m_activity.isFinishing() && m_object != null) {

            APMConnectControllerImpl.debugLog("Add badge update : " + m_object.getBadge());
            this.m_listUpdateBadges.addUpdateBadge(m_object);
        }
    }

}
