/*
 * Bridges the app's tracking events to an APM SDK through its shared APMConnectController. init
 * configures that controller once the dependencies are injected. registerAppActions and
 * registerWineActions build APMAction objects keyed by a prefix plus a suffix, merge them into
 * mapActions and register the whole map for the current activity. The track methods rebuild those
 * same keys and trigger them, so a trigger only matches a registered action when both sides use
 * the same constants; keys still ending in an underscore are never triggered. The class also
 * serves as the controller's delegate for gifts.
 */
package biz.solvalor.winewoo.trackers;

import android.support.v4.app.FragmentActivity;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.managers.RegisterManager;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.models.WinewooUser;

import com.evrara.apmlibrary.model.APMAction;
import com.evrara.apmlibrary.sdk.APMConnectController;
import com.evrara.apmlibrary.sdk.APMConnectControllerDelegate;
import com.evrara.apmlibrary.sdk.APMConnectControllerPublic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class APMTracker extends AbstractTracker implements APMConnectControllerDelegate {
    /**
     * This is the default endpoint; init uses it unless the winewoo.apm.url system property is
     * set.
     */
    private static final String BASE_URL = "https://api.appsmiles.eu/";
    private static final String BASE_SANDBOX_URL = "https://api-sandbox.appsmiles.eu/";
    private static final String PARTNER_ID = "YOUR_PARTNER_ID";
    private static final String PARTNER_SECRET = "YOUR_PARTNER_SECRET";
    /**
     * These keys are used as they are, both when registered and when triggered.
     */
    private static final String PROPERTY_CREATE_ACCOUNT = "create_account";
    private static final String PROPERTY_ADVANCED_SEARCH = "search_wine";
    private static final String PROPERTY_LIST_ADVANCED_SEARCH = "list_wine_advanced_search";
    private static final String PROPERTY_LIST_TOP_SELECTION = "list_wine_selection";
    /**
     * Each prefix ends in an underscore and gets a suffix appended. A prefix left with no suffix
     * is what triggerAction filters out, for example share_wine_on_ for an unknown share type.
     */
    private static final String PROPERTY_VIEW_WINE = "view_";
    private static final String PROPERTY_ADD_WINE = "add_wine_";
    private static final String PROPERTY_SHARE_WINE = "share_wine_on_";
    private static final String PROPERTY_CONSULT_SECTION = "consult_tab_";
    /**
     * Suffixes for the add, share and consult keys; add_wine_ plus cellar gives add_wine_cellar.
     */
    private static final String ADD_WINE_COMMENT = "comment";
    private static final String ADD_WINE_CELLAR = "cellar";
    private static final String ADD_WINE_FAVORITE = "favorite";
    private static final String SHARE_WINE_FACEBOOK = "facebook";
    private static final String SHARE_WINE_TWITTER = "twitter";
    private static final String SHARE_WINE_PINTEREST = "pinterest";
    private static final String SHARE_WINE_SMS = "sms";
    private static final String SHARE_WINE_EMAIL = "email";
    private static final String CONSULT_SECTION_INFO = "info";
    private static final String CONSULT_SECTION_TASTING = "tasting";
    private static final String CONSULT_SECTION_FLAVORS = "flavors";
    private static final String CONSULT_SECTION_HISTORY = "history";
    private static final String CONSULT_SECTION_PEOPLE = "people";
    private static final String CONSULT_SECTION_MEDIA = "media";

    /**
     * Read only in init, to pass a registered user's name and email to the controller.
     */
    @Bean
    RegisterManager mRegisterManager;

    /** Every action registered so far, the app's and the last wine's, by name. */
    private final HashMap<String, APMAction> mapActions = new HashMap<>();

    /**
     * Runs after injection and again on each rebind. The base URL, partner credentials and feature
     * switches are set on every run. The user's name and email are set only when the user is
     * registered and a user object exists; otherwise this method leaves them untouched.
     */
    @AfterInject
    void init() {
        APMConnectController controller = getController();
        controller.setBaseUrl(System.getProperty("winewoo.apm.url", BASE_URL));
        controller.setPartnerId(PARTNER_ID);
        controller.setPartnerSecret(PARTNER_SECRET);
        controller.setDelegate(this);
        controller.setDebugMode(false);
        controller.setSoundEnabled(true);
        controller.setGeolocEnabled(true);
        controller.setVibrateEnabled(true);

        if(mRegisterManager.isRegistered()) {
            WinewooUser winewooUser = mRegisterManager.getUser();
            if(winewooUser != null) {
                controller.setUserFirstname(winewooUser.getName());
                controller.setUserEmail(winewooUser.getEmail());
            }
        }

        // Applied through the badge manager's shared instance, which is separate from the
        // controller configured above.
        APMConnectControllerPublic.sharedInstanceBadgeManager().savePositionBadge(mContext, 3, 75.0F);
    }

    /**
     * A gift handed over by the SDK is taken as consumed at once; a failed hand-off has no data.
     */
    @Override
    public void didReceiveGiftToConsume(HashMap data, String burnId) {
        if (data != null) {
            getController().notifyObjectUsed(burnId);
        }
    }

    /**
     * The outcome of consuming a gift is ignored.
     */
    @Override
    public void didConsumeGift(boolean success) {
        // Do nothing
    }

    /**
     * Prefers the activity and falls back to mContext when mActivity is null; the shared instance
     * is looked up on every call rather than stored.
     */
    private APMConnectController getController() {
        return APMConnectControllerPublic.sharedInstance(mActivity != null ? mActivity : mContext);
    }

    /**
     * Needs a non-null mActivity, because its simple class name is the last APMAction argument;
     * this ties each action to the activity current when it was built.
     */
    private APMAction buildAction(String uniqueID, String[] labels, String[] properties) {
        return new APMAction(uniqueID, labels, properties, mActivity.getClass().getSimpleName());
    }

    /**
     * Merges by action name, so a later action with the same name replaces the earlier one, and
     * then registers the whole accumulated map, not only the new actions. The cast requires the
     * current activity to be a FragmentActivity.
     */
    private void registerActions(List<APMAction> actions) {
        for (APMAction action : actions) {
            mapActions.put(action.getActionName(), action);
        }

        // The SDK clears the map it is given (on pause and on the next registration): it gets a copy.
        getController().registerActions((FragmentActivity)mActivity, new HashMap<>(mapActions));
    }

    /**
     * An ID ending in an underscore is a bare prefix left when a switch found no matching case.
     * For example, trackWineNavigation(7) yields consult_tab_, and nothing is triggered. The cast
     * again requires a FragmentActivity.
     */
    private void triggerAction(String uniqueID) {
        // We only log real actions
        if(!uniqueID.endsWith("_")) {
            getController().triggerAction((FragmentActivity)mActivity, uniqueID);
        }
    }

    /**
     * Returns two labels: the generic wine label and one formatted with the wine's name. View, add
     * and share actions all use this same pair.
     */
    private String[] buildWineLabels(Wine wine) {
        String[] labels = {
                mContext.getString(R.string.apm_wine),
                mContext.getString(R.string.apm_wine_selected, wine.getName())
        };

        return labels;
    }

    /**
     * The key comes first, then the wine id as wineID=<id>; key add_wine_cellar with id 12 gives
     * {add_wine_cellar, wineID=12}.
     */
    private String[] buildWineProperties(Wine wine, String key) {
        String[] properties = {
                key,
                "wineID=" + wine.getId()
        };

        return properties;
    }

    /**
     * The suffix is a TrackerManager WINE_FROM_* key, giving for example view_wine_from_scan, the
     * same string trackWineFrom builds from its wineFrom argument.
     */
    private APMAction buildWineViewAction(String suffix, Wine wine) {
        String key = PROPERTY_VIEW_WINE + suffix;

        return buildAction(key, buildWineLabels(wine), buildWineProperties(wine, key));
    }

    private APMAction buildWineUserAction(String suffix, Wine wine) {
        String key = PROPERTY_ADD_WINE + suffix;

        return buildAction(key, buildWineLabels(wine), buildWineProperties(wine, key));
    }

    private APMAction buildWineShareAction(String suffix, Wine wine) {
        String key = PROPERTY_SHARE_WINE + suffix;

        return buildAction(key, buildWineLabels(wine), buildWineProperties(wine, key));
    }

    /**
     * Not tied to a wine. The suffix goes into the key and fills the section label, and the key
     * alone is the only property.
     */
    private APMAction buildWineConsultAction(String suffix) {
        String key = PROPERTY_CONSULT_SECTION + suffix;
        String label = mContext.getString(R.string.apm_wine_section, suffix);

        return buildAction(key, new String[] { label }, new String[] { key });
    }

    /**
     * Registers the four fixed actions, with labels read from string resources at call time.
     */
    @Override
    public void registerAppActions() {
        List<APMAction> actions = new ArrayList<>();

        // Account creation
        actions.add(buildAction(
                PROPERTY_CREATE_ACCOUNT,
                new String[]{ mContext.getString(R.string.apm_create_account) },
                new String[]{ PROPERTY_CREATE_ACCOUNT }
        ));

        // Advanced search
        actions.add(buildAction(
                PROPERTY_ADVANCED_SEARCH,
                new String[]{ mContext.getString(R.string.apm_advanced_search) },
                new String[]{ PROPERTY_ADVANCED_SEARCH }
        ));

        // List of wines from advanced search
        actions.add(buildAction(
                PROPERTY_LIST_ADVANCED_SEARCH,
                new String[]{ mContext.getString(R.string.apm_list_wine_advanced_search) },
                new String[]{ PROPERTY_LIST_ADVANCED_SEARCH }
        ));

        // List of wines from top selection
        actions.add(buildAction(
                PROPERTY_LIST_TOP_SELECTION,
                new String[]{ mContext.getString(R.string.apm_list_wine_selection) },
                new String[]{ PROPERTY_LIST_TOP_SELECTION }
        ));

        registerActions(actions);
    }

    /**
     * Builds 23 actions: 9 views, 3 adds, 5 shares and 6 consult tabs. The keys carry no wine id,
     * so registering another wine replaces these entries in mapActions while the four app actions
     * stay, leaving at most 27 entries.
     */
    @Override
    public void registerWineActions(Wine wine) {
        List<APMAction> actions = new ArrayList<>();

        // View wine actions
        actions.add(buildWineViewAction(TrackerManager.WINE_FROM_SEARCH, wine));
        actions.add(buildWineViewAction(TrackerManager.WINE_FROM_SCAN, wine));
        actions.add(buildWineViewAction(TrackerManager.WINE_FROM_ADVANCED_SEARCH, wine));
        actions.add(buildWineViewAction(TrackerManager.WINE_FROM_NEWS, wine));
        actions.add(buildWineViewAction(TrackerManager.WINE_FROM_TOP_SELECTION, wine));
        actions.add(buildWineViewAction(TrackerManager.WINE_FROM_CELLAR, wine));
        actions.add(buildWineViewAction(TrackerManager.WINE_FROM_FAVORITES, wine));
        actions.add(buildWineViewAction(TrackerManager.WINE_FROM_HISTORY, wine));
        actions.add(buildWineViewAction(TrackerManager.WINE_FROM_PENDING_SCAN, wine));

        // Add wine action
        actions.add(buildWineUserAction(ADD_WINE_COMMENT, wine));
        actions.add(buildWineUserAction(ADD_WINE_CELLAR, wine));
        actions.add(buildWineUserAction(ADD_WINE_FAVORITE, wine));

        // Share wine actions
        actions.add(buildWineShareAction(SHARE_WINE_FACEBOOK, wine));
        actions.add(buildWineShareAction(SHARE_WINE_TWITTER, wine));
        actions.add(buildWineShareAction(SHARE_WINE_PINTEREST, wine));
        actions.add(buildWineShareAction(SHARE_WINE_SMS, wine));
        actions.add(buildWineShareAction(SHARE_WINE_EMAIL, wine));

        // Consult wine actions
        actions.add(buildWineConsultAction(CONSULT_SECTION_INFO));
        actions.add(buildWineConsultAction(CONSULT_SECTION_TASTING));
        actions.add(buildWineConsultAction(CONSULT_SECTION_FLAVORS));
        actions.add(buildWineConsultAction(CONSULT_SECTION_HISTORY));
        actions.add(buildWineConsultAction(CONSULT_SECTION_PEOPLE));
        actions.add(buildWineConsultAction(CONSULT_SECTION_MEDIA));

        registerActions(actions);
    }

    /**
     * Triggers the create_account action that registerAppActions registers.
     */
    @Override
    public void trackLogin() {
        triggerAction(PROPERTY_CREATE_ACCOUNT);
    }

    @Override
    public void trackAdvancedSearch() {
        triggerAction(PROPERTY_ADVANCED_SEARCH);
    }

    @Override
    public void trackAdvancedSearchWineList() {
        triggerAction(PROPERTY_LIST_ADVANCED_SEARCH);
    }

    @Override
    public void trackTopSelectionWineList() {
        triggerAction(PROPERTY_LIST_TOP_SELECTION);
    }

    /**
     * The wine argument is unused. The key is view_ plus wineFrom, which matches a view action
     * from registerWineActions.
     */
    @Override
    public void trackWineFrom(String wineFrom, Wine wine) {
        triggerAction(PROPERTY_VIEW_WINE + wineFrom);
    }

    /**
     * A view reported with a duration comes through this overload, so it triggers nothing here.
     */
    @Override
    public void trackWineFrom(String wineFrom, Wine wine, int duration) {
        // Do nothing
    }

    @Override
    public void trackAppLaunchDuration(int duration) {
        // Do nothing
    }

    /**
     * Maps share type names onto the share key suffixes, so twitter_share_wine becomes
     * share_wine_on_twitter. Any other type leaves the bare prefix, which triggerAction skips.
     */
    @Override
    public void trackWineShare(String shareType, Wine wine) {
        String action = PROPERTY_SHARE_WINE;

        switch(shareType) {
            case "facebook_share_wine":
                action += SHARE_WINE_FACEBOOK;
                break;
            case "twitter_share_wine":
                action += SHARE_WINE_TWITTER;
                break;
            case "pinterest_share_wine":
                action += SHARE_WINE_PINTEREST;
                break;
            case "sms_share_wine":
                action += SHARE_WINE_SMS;
                break;
            case "email_share_wine":
                action += SHARE_WINE_EMAIL;
                break;
        }

        triggerAction(action);
    }

    /**
     * Maps positions 0 to 5 onto info, tasting, flavors, history, people and media, so 2 gives
     * consult_tab_flavors. Any other position leaves consult_tab_, and nothing is triggered.
     */
    @Override
    public void trackWineNavigation(int position) {
        String action = PROPERTY_CONSULT_SECTION;

        switch(position) {
            case 0:
                action += CONSULT_SECTION_INFO;
                break;
            case 1:
                action += CONSULT_SECTION_TASTING;
                break;
            case 2:
                action += CONSULT_SECTION_FLAVORS;
                break;
            case 3:
                action += CONSULT_SECTION_HISTORY;
                break;
            case 4:
                action += CONSULT_SECTION_PEOPLE;
                break;
            case 5:
                action += CONSULT_SECTION_MEDIA;
                break;
        }

        triggerAction(action);
    }

    @Override
    public void trackModule(String module) {
        // Do nothing
    }
}
