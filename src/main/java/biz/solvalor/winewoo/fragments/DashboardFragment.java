/*
 * Shows a dashboard of five cards: scan, account, feeds, cellar and top selection. A click on any
 * card is passed to the hosting activity as a module choice. onCreate starts two requests, for up
 * to ten feeds and ten top wines, and their callbacks store the lists. While the fragment is
 * resumed, a Timer ticks every six seconds, advances one counter shared by both lists, and rebinds
 * the feed and top-selection cards with the entry at that index. onResume, onPause and the
 * callbacks all check the timer field before starting a timer, so only one runs at a time. After
 * the views are bound, the cards get default content, and for a registered user a user request
 * fills in the account card and the cellar count.
 */
package biz.solvalor.winewoo.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;

import biz.solvalor.kbcomponents.spans.KBTypefaceSpan;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.listeners.ModuleListener;
import biz.solvalor.winewoo.managers.RegisterManager;
import biz.solvalor.winewoo.models.Feed;
import biz.solvalor.winewoo.models.Module;
import biz.solvalor.winewoo.models.User;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.models.WinewooUser;
import biz.solvalor.winewoo.rest.RestProvider;
import biz.solvalor.winewoo.rest.interfaces.FeedService;
import biz.solvalor.winewoo.rest.interfaces.WineService;
import biz.solvalor.winewoo.rest.interfaces.WinewooUserService;
import biz.solvalor.winewoo.views.DashboardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.dashboard_layout)
public class DashboardFragment extends MainFragment {

    /**
     * Number of entries requested for each list, and also the length of the rotation: the counter
     * runs 0 to 9 and wraps, so with the 6 s period a full cycle takes 60 s even when a list is
     * shorter.
     */
    private static final int MAX_ITEMS = 10;

    /**
     * Hosting activity, set in onAttach; every card click goes through it.
     */
    private ModuleListener listener;

    @ViewById(R.id.dashboard_scan_container)
    DashboardView mScanContainer;

    @ViewById(R.id.dashboard_account_container)
    DashboardView mAccountContainer;

    @ViewById(R.id.dashboard_feed_container)
    DashboardView mFeedContainer;

    @ViewById(R.id.dashboard_cellar_container)
    DashboardView mCellarContainer;

    @ViewById(R.id.dashboard_top_selection_container)
    DashboardView mTopSelectionContainer;

    /**
     * Both lists start empty, so a tick before any response changes nothing; the fetch callbacks
     * replace each list as a whole.
     */
    private List<Feed> mFeeds;
    private List<Wine> mWines;

    @Bean
    RegisterManager mRegisterManager;

    /**
     * Non-null only while a rotation is scheduled; onPause cancels it and clears it.
     */
    private Timer mTimer;
    /** Incremented before use, so the first tick shows item 0. */
    private int mCounter = -1;


    public DashboardFragment() {
        super();
        mFeeds = new ArrayList<>();
        mWines = new ArrayList<>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The activity must implement ModuleListener; the rethrown exception names both the
            // activity and the required interface.
            listener = (ModuleListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement "
                    + ModuleListener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetch Top feeds.
        Map<String, Object> params = new HashMap<>();
        // Feeds are requested with "max" = 10.
        params.put("max", MAX_ITEMS);
        fetchFeeds(params);

        // Top 10 wines.
        params.put("top_wines", MAX_ITEMS);
        // "top_wines" is added to the same map, so the wine request carries both "max" and
        // "top_wines".
        fetchTopWines(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only one timer at a time. The fetch callbacks also start one if none exists while resumed.
        if (mTimer == null) {
            startTimer();
        }
    }

    @Override
    public void onPause() {
        // Nulling the field lets onResume know a new timer is needed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onPause();
    }

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.icon_winewoo));

        // Populate cards.
        Resources res = getResources();
        // Scan, feed and top selection start with no body text; account and cellar also get
        // background drawables, and cellar shows the empty-cellar text until user data arrives.
        mScanContainer.bind(res.getString(R.string.icon_menu_scan), res.getString(R.string.scan_title), null, res.getColor(R.color.red));
        mAccountContainer.bind(res.getString(R.string.icon_menu_account), res.getString(R.string.account_title), null, res.getColor(R.color.green), res.getDrawable(R.drawable.bg_account));
        mFeedContainer.bind(res.getString(R.string.icon_menu_feeds), res.getString(R.string.feeds_title), null, res.getColor(R.color.blue));
        mCellarContainer.bind(res.getString(R.string.icon_menu_cellar), res.getString(R.string.cellar_title), new SpannableString(res.getString(R.string.cellar_empty)), res.getColor(R.color.brown), res.getDrawable(R.drawable.bg_cellar));
        mTopSelectionContainer.bind(res.getString(R.string.icon_menu_top_selection), res.getString(R.string.top_selection_title), null, res.getColor(R.color.pink));

        // Get registered user data.
        if (mRegisterManager.isRegistered()) {
            // Unregistered users keep the default account title and the empty-cellar text.
            fetchUser();
        }
    }

    /**
     * Get User informations.
     */
    private void fetchUser() {
        WinewooUserService service = mRestProvider.getService(WinewooUserService.class);
        service.fetchUser(mRegisterManager.getUser().getId(), new Callback<WinewooUser>() {
            @Override
            public void success(WinewooUser winewooUser, Response response) {
                // The response can arrive after the fragment is detached; resources and views are
                // touched only while it is attached.
                if (isAdded()) {

                    // Init cellar text.
                    Resources res =  getResources();
                    int nbCellarEntries = winewooUser.getNb_cellar_entries();
                    // The plural string is used only for counts above one, so 0 and 1 both use
                    // cellar_number; for example, 3 entries formats cellar_numbers with 3.
                    String cellarText = nbCellarEntries > 1 ? res.getString(R.string.cellar_numbers, nbCellarEntries) : res.getString(R.string.cellar_number, nbCellarEntries);

                    // Set profile text.
                    mAccountContainer.setPictureUrl(winewooUser.getAvatar_url());
                    // Rebinding replaces the default title with the user's name and keeps the
                    // icon, colour and background.
                    mAccountContainer.bind(res.getString(R.string.icon_menu_account), winewooUser.getName(), null, res.getColor(R.color.green), res.getDrawable(R.drawable.bg_account));

                    // Set cellar text.
                    mCellarContainer.bind(res.getString(R.string.icon_menu_cellar), res.getString(R.string.cellar_title), new SpannableString(cellarText), res.getColor(R.color.brown), res.getDrawable(R.drawable.bg_cellar));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Retry when unauthorized.
                if (RestProvider.isUnauthorized(error)) {
                    // Every unauthorized failure retries with the same user id, whether or not the
                    // fragment is still attached; other failures leave the cards unchanged.
                    fetchUser();
                }
            }
        });
    }

    /**
     * Get the feeds.
     * @param params request params.
     */
    private void fetchFeeds(final Map<String, Object> params) {
        FeedService service = mRestProvider.getService(FeedService.class);
        service.fetchFeeds(params, new Callback<List<Feed>>() {
            @Override
            public void success(List<Feed> feedList, Response response) {
                if (isAdded()) {
                    // Replaces the list. Later ticks read entries from the new list, from its first.
                    mFeeds = feedList;
                    // The counter is shared, so the next tick shows index 0 of both lists; a wine
                    // response resets the feed rotation in the same way.
                    mCounter = -1;

                    // Start timer, unless paused: onResume starts it then.
                    if (mTimer == null && isResumed()) {
                        startTimer();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Retry when unauthorized.
                if (RestProvider.isUnauthorized(error)) {
                    // The retry reuses the same params map.
                    fetchFeeds(params);
                }
            }
        });
    }

    /**
     * Get the top wines.
     * @param params request params.
     */
    private void fetchTopWines(final Map<String, Object> params) {
        WineService service = mRestProvider.getService(WineService.class);
        service.fetchWines(params, new Callback<List<Wine>>() {
            @Override
            public void success(List<Wine> wineList, Response response) {
                if (isAdded()) {
                    mWines = wineList;
                    // Whichever response arrives last restarts the rotation of both cards at index
                    // 0.
                    mCounter = -1;

                    // Start timer, unless paused: onResume starts it then.
                    if (mTimer == null && isResumed()) {
                        startTimer();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Retry when unauthorized.
                if (RestProvider.isUnauthorized(error)) {
                    fetchTopWines(params);
                }
            }
        });
    }

    private void startTimer() {
        // A Timer runs its task on its own background thread: the first run happens at once, then
        // every 6000 ms at a fixed rate.
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // refreshDashboard is marked for the UI thread, so this call from the timer thread
                // is carried over to the main thread before any view is touched.
                refreshDashboard();
            }
        }, 0, 6000);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshDashboard() {
        // A tick can still run after the fragment is detached, for example one queued before
        // cancel; nothing happens then.
        if (isAdded()) {
            Resources res = getResources();

            // Compute counter.
            if (mCounter == MAX_ITEMS - 1) {
                // The counter wraps from 9 to 0; from the initial -1 the first tick gives 0, so
                // the indices go 0, 1, …, 9, 0.
                mCounter = 0;
            } else {
                ++mCounter;
            }

            // Update feed.
            if (mFeeds != null && mFeeds.size() > mCounter) {
                Feed feed = mFeeds.get(mCounter);
                User user = feed.getUser();
                // A feed with no user is skipped for this tick, and the previous content stays.
                if (user != null) {
                    String quoteIn = getString(R.string.icon_quote_in) + " ";
                    String quoteOut = " " + getString(R.string.icon_quote_out);
                    // The icon font is loaded from assets again on every tick.
                    Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/winewoo.ttf");
                    Spannable span = new SpannableString(quoteIn + feed.getText() + quoteOut);
                    // The icon font covers only the two quote marks, each with its padding space;
                    // the feed text between them keeps the default typeface.
                    span.setSpan(new KBTypefaceSpan(tf), 0, quoteIn.length(), 0);
                    span.setSpan(new KBTypefaceSpan(tf), span.length() - quoteOut.length(), span.length(), 0);
                    mFeedContainer.bind(res.getString(R.string.icon_menu_feeds), user.getName(), span, res.getColor(R.color.blue));
                    mFeedContainer.setPictureUrl(user.getBig_profile_img());
                }
            }

            // Update top selection.
            if (mWines != null && mWines.size() > mCounter) {
                Wine wine = mWines.get(mCounter);
                // The title stays fixed and only the body changes to the wine name.
                mTopSelectionContainer.bind(res.getString(R.string.icon_menu_top_selection), res.getString(R.string.top_selection_title), new SpannableString(wine.getName()), res.getColor(R.color.pink));
            }
        }
    }

    @Click(R.id.dashboard_scan_container)
    void onScanClicked() {
        // Each card click only reports its module type; what happens next is up to the activity.
        listener.onModuleSelected(Module.ModuleType.SCAN);
    }

    @Click(R.id.dashboard_account_container)
    void onAccountClicked() {
        listener.onModuleSelected(Module.ModuleType.ACCOUNT);
    }

    @Click(R.id.dashboard_feed_container)
    void onFeedClicked() {
        listener.onModuleSelected(Module.ModuleType.FEEDS);
    }

    @Click(R.id.dashboard_cellar_container)
    void onCellarClicked() {
        listener.onModuleSelected(Module.ModuleType.CELLAR);
    }

    @Click(R.id.dashboard_top_selection_container)
    void onTopSelectionClicked() {
        listener.onModuleSelected(Module.ModuleType.TOP_SELECTION);
    }
}
