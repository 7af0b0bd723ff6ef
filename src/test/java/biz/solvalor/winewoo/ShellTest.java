/*
 * Runs the app's shell features end to end under Robolectric against the ApiServer reached through
 * TestApp: push registration and notifications, launch logging, the side menu, dashboard cards,
 * feeds, top selection, credits, the title bar and back navigation. start() or TestApp.start()
 * sets the activity field that every helper reads, so helpers work only after a launch. Helpers
 * find views by id or tap menu and list rows, then call TestApp.settle(). Asynchronous results are
 * awaited with TestApp.waitFor(). Data stored in the database before a second launch shows up on
 * that launch.
 */
package biz.solvalor.winewoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import biz.solvalor.kbproviders.gcm.KBGcmProvider_;
import biz.solvalor.winewoo.database.DatabaseManager_;
import biz.solvalor.winewoo.fragments.AccountFragment;
import biz.solvalor.winewoo.fragments.CellarFragment;
import biz.solvalor.winewoo.fragments.CreditsFragment;
import biz.solvalor.winewoo.fragments.DashboardFragment;
import biz.solvalor.winewoo.fragments.FavoritesFragment;
import biz.solvalor.winewoo.fragments.FeedsFragment;
import biz.solvalor.winewoo.fragments.HistoryFragment;
import biz.solvalor.winewoo.fragments.PendingScanFragment;
import biz.solvalor.winewoo.fragments.SearchFragment;
import biz.solvalor.winewoo.fragments.TopSelectionFragment;
import biz.solvalor.winewoo.fragments.WineSheetFragment;
import biz.solvalor.winewoo.gcm.GcmIntentService;
import biz.solvalor.winewoo.managers.RegisterManager_;
import biz.solvalor.winewoo.managers.WineManager_;
import biz.solvalor.winewoo.models.HistoryEntry;
import biz.solvalor.winewoo.models.Module;
import biz.solvalor.winewoo.models.Module.ModuleType;
import biz.solvalor.winewoo.models.PendingScan;
import biz.solvalor.winewoo.models.Token;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.rest.TokenProvider_;
import biz.solvalor.winewoo.views.TitleBarView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import stubs.ApiServer;

/** The shell jobs, each run from the app's start as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Set by start(), and directly by tests that launch through TestApp. Every helper below reads
     * it.
     */
    private MainActivity_ activity;

    private MainActivity_ start() {
        activity = TestApp.start().get();
        return activity;
    }

    private Fragment current() {
        return activity.getCurrentFragment();
    }

    private ListView menu() {
        return (ListView) activity.findViewById(R.id.menu_list_view);
    }

    private Module row(int position) {
        // Menu rows are Module objects, so a position gives the row's type and title.
        return (Module) menu().getItemAtPosition(position);
    }

    /** Taps the n-th menu row of that type. */
    private void tapMenu(ModuleType type, int n) {
        for (int i = 0; i < menu().getCount(); i++) {
            // n counts down only on rows of the requested type, and the post-decrement means n=0
            // matches the first such row. For example, with WINES rows at 8, 9 and 10 and n=1, row
            // 8 compares 1 and leaves n at 0, then row 9 compares 0 and is tapped.
            if (row(i).getType() == type && n-- == 0) {
                // A null view is passed; performItemClick hands the position to the menu's
                // listener without needing a row view.
                menu().performItemClick(null, i, i);
                TestApp.settle();
                return;
            }
        }
        // Reached when there is no row of that type, or fewer than n+1 of them.
        throw new AssertionError("no menu row " + type);
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.search_list_view);
    }

    private int rows() {
        ListView list = list();
        // Footers are left out so a paging footer is not counted: a first feed page of 20 rows
        // plus a footer has an adapter count of 21, which gives 20. Before an adapter is set the
        // result is 0, so waitFor can poll this from the start.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private void tapRow(int position) {
        list().performItemClick(null, position, position);
        TestApp.settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String text(int cardId, int id) {
        return ((TextView) activity.findViewById(cardId).findViewById(id)).getText().toString();
    }

    private Token token() {
        // Null until the app has obtained a token, which is why tests wait on it before reading
        // the user.
        return TokenProvider_.getInstance_(activity).getToken();
    }

    @Test
    public void pushRegistrationSendsTheRegistrationIdToTheServer() {
        // Snapshot of the devices already on the server, so only a registration made by this
        // launch satisfies the wait below.
        Set<String> devices = new HashSet<>(TestApp.api().pushTokens.keySet());
        start();
        // The registration id arrives asynchronously after launch.
        TestApp.waitFor(() -> KBGcmProvider_.getInstance_(activity).getRegistrationId() != null);
        String id = KBGcmProvider_.getInstance_(activity).getRegistrationId();
        // Sent for the device of the guest token the app had then.
        TestApp.waitFor(() -> TestApp.api().pushTokens.entrySet().stream()
                .anyMatch(e -> !devices.contains(e.getKey()) && e.getValue().equals(id)));
    }

    @Test
    public void pushMessageIsShownAsANotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Sends a GCM receive broadcast addressed to this package, with the text in the message
        // extra.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("message", "Nouveau vin du jour"));
        TestApp.settle();
        // The receiver passes the message on to GcmIntentService. Robolectric only records that
        // start, so the service is built and given the recorded intent by hand.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1 deliver the intent as a first plain start.
        Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polled until exactly one notification has been posted.
        TestApp.waitFor(() -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Nouveau vin du jour", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void leavingTheAppLogsTheLaunchDuration() {
        ActivityController<MainActivity_> controller = TestApp.start();
        activity = controller.get();
        // The user id comes from the token the app obtains after launch.
        TestApp.waitFor(() -> token() != null);
        String userId = token().getWinewoo_user().getId();

        // Pausing the activity is what sends the app_launch log checked below.
        controller.pause();

        TestApp.waitFor(() -> TestApp.api().logs.stream().anyMatch(log -> log.get("user_id").getAsString().equals(userId)));
        // Logs are matched by user_id so entries from other launches are not picked up.
        JsonObject log = TestApp.api().logs.stream().filter(l -> l.get("user_id").getAsString().equals(userId)).findFirst().get();
        assertEquals("app_launch", log.get("action").getAsString());
        // duration arrives as a string and is parsed here. 0 is accepted because the pause can
        // follow the launch at once.
        assertTrue(Integer.parseInt(log.getAsJsonObject("params").get("duration").getAsString()) >= 0);
    }

    /** A wine and its history entry as an earlier run of the app stored them. */
    private static void storeRecentWine(String wineId, String vintageId, String name, long time) {
        Context context = RuntimeEnvironment.getApplication();
        // Gson's fromJson accepts this lenient literal with single quotes and unquoted names. Only
        // the fields shown are set on the wine.
        Wine wine = new Gson().fromJson("{id:'" + wineId + "',name:'" + name + "',producer_name:'Domaine',"
                + "color:{key_name:'color_red'},selected_vintage:{id:'" + vintageId + "',wine_id:'" + wineId + "'}}", Wine.class);
        WineManager_.getInstance_(context).updateWine(wine);
        HistoryEntry entry = new HistoryEntry();
        // The entry's id is the vintage id, so storing the same vintage again updates the entry
        // instead of adding one. created_at orders the recent wines in the menu.
        entry.setId(vintageId);
        entry.setVintage_id(vintageId);
        entry.setCreated_at(new Date(time));
        DatabaseManager_.getInstance_(context).createOrUpdateObject(entry, HistoryEntry.class);
    }

    @Test
    public void sideMenuListsItsRowsInOrderAndEachRowOpensItsScreen() {
        start();
        // Two pending scans, so the pending-scan row title ends in (2).
        for (String id : new String[]{"1", "2"}) {
            PendingScan scan = new PendingScan();
            scan.setId(id);
            scan.setDate(new Date());
            DatabaseManager_.getInstance_(RuntimeEnvironment.getApplication()).createOrUpdateObject(scan, PendingScan.class);
        }
        // Four wines at increasing times. The menu lists the newest first and only three of them,
        // so Les Pins, the oldest, is left out.
        storeRecentWine("W1", "V101", "Les Pins", 1000);
        storeRecentWine("W4", "V401", "Cuvee Prestige", 2000);
        storeRecentWine("W7", "V701", "Les Coteaux", 3000);
        storeRecentWine("W10", "V1001", "La Source", 4000);
        // The next launch shows them.
        start();

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu().getCount(); i++) {
            titles.add(row(i).getTitle());
        }
        assertEquals(Arrays.asList(activity.getString(R.string.dashboard_title), activity.getString(R.string.search_title),
                activity.getString(R.string.pending_scan_title) + " (2)", activity.getString(R.string.feeds_title),
                activity.getString(R.string.top_selection_title), activity.getString(R.string.cellar_title),
                activity.getString(R.string.favorites_title), activity.getString(R.string.history_title),
                "La Source", "Les Coteaux", "Cuvee Prestige",
                activity.getString(R.string.account_title), activity.getString(R.string.credits_title)), titles);
        // Position 0, the dashboard row, is checked on launch.
        assertEquals(0, menu().getCheckedItemPosition());

        // Each pair is a menu type and the fragment its row opens. DASHBOARD comes last, so the
        // loop ends back on the dashboard.
        Object[][] screens = {{ModuleType.SEARCH, SearchFragment.class}, {ModuleType.PENDING_SCAN, PendingScanFragment.class},
                {ModuleType.FEEDS, FeedsFragment.class}, {ModuleType.TOP_SELECTION, TopSelectionFragment.class},
                {ModuleType.CELLAR, CellarFragment.class}, {ModuleType.FAVORITE, FavoritesFragment.class},
                {ModuleType.HISTORY, HistoryFragment.class}, {ModuleType.ACCOUNT, AccountFragment.class},
                {ModuleType.CREDITS, CreditsFragment.class}, {ModuleType.DASHBOARD, DashboardFragment.class}};
        for (Object[] screen : screens) {
            tapMenu((ModuleType) screen[0], 0);
            assertTrue(screen[0] + " opens " + current(), ((Class<?>) screen[1]).isInstance(current()));
            // The tapped row becomes the menu's checked row.
            assertEquals(screen[0], row(menu().getCheckedItemPosition()).getType());
        }
    }

    @Test
    public void dashboardCardsAreFilledFromTheServerCycleAndOpenTheirScreens() {
        // The user owns two cellar entries on the server, so after sign-in the cellar card reads
        // cellar_numbers for 2.
        ApiServer.User user = TestApp.api().addUser("dana@example.com", "secret", "Dana");
        for (String id : new String[]{"V101", "V401"}) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", "C-dana-" + id);
            entry.addProperty("user_id", user.id);
            entry.addProperty("vintage_id", id);
            entry.addProperty("quantity", 1);
            TestApp.api().cellar.put("C-dana-" + id, entry);
        }
        start();
        // A one-element array lets the anonymous callback set a flag the waitFor lambda can read.
        // On failure the flag never becomes true.
        boolean[] signedIn = {false};
        RegisterManager_.getInstance_(activity).signIn("dana@example.com", "secret", new Callback<Token>() {
            @Override
            public void success(Token token, Response response) {
                signedIn[0] = true;
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        TestApp.waitFor(() -> signedIn[0]);
        // The next launch shows the signed-in user's cards.
        activity = TestApp.start().get();

        // Cards fill in as the server answers, so each is awaited. The account card title is the
        // signed-in name in capitals.
        TestApp.waitFor(() -> text(R.id.dashboard_top_selection_container, R.id.dashboard_text).equals("Terre Rouge"));
        TestApp.waitFor(() -> text(R.id.dashboard_feed_container, R.id.dashboard_title).equals("DOMAINE DU VAL"));
        assertTrue(text(R.id.dashboard_feed_container, R.id.dashboard_text).contains("Nouveau: Grand Cru"));
        TestApp.waitFor(() -> text(R.id.dashboard_account_container, R.id.dashboard_title).equals("DANA"));
        assertEquals(activity.getString(R.string.cellar_numbers, 2), text(R.id.dashboard_cellar_container, R.id.dashboard_text));
        // The next tick shows the next feed and the next top wine.
        TestApp.waitFor(() -> text(R.id.dashboard_top_selection_container, R.id.dashboard_text).equals("Bulles Fines"));
        // Read right after the top card changed, because the feed and the top wine move on in the
        // same tick.
        assertTrue(text(R.id.dashboard_feed_container, R.id.dashboard_text).contains("Nouveau: Les Pins"));

        // Each card and the screen it opens. Back after each must land on the dashboard again, so
        // every card is tried from the same screen.
        Object[][] cards = {{R.id.dashboard_scan_container, SearchFragment.class}, {R.id.dashboard_account_container, AccountFragment.class},
                {R.id.dashboard_feed_container, FeedsFragment.class}, {R.id.dashboard_cellar_container, CellarFragment.class},
                {R.id.dashboard_top_selection_container, TopSelectionFragment.class}};
        for (Object[] card : cards) {
            activity.findViewById((Integer) card[0]).performClick();
            TestApp.settle();
            assertTrue(((Class<?>) card[1]).isInstance(current()));
            activity.onBackPressed();
            TestApp.settle();
            assertTrue(current() instanceof DashboardFragment);
        }
    }

    @Test
    public void dashboardPausedBeforeItsCardsLoadCyclesThemOnceResumed() {
        ActivityController<MainActivity_> app;
        synchronized (TestApp.api()) { // the server answers once the dashboard is paused
            app = TestApp.launch(null).pause();
        }
        activity = app.get();
        TestApp.settle();
        // While paused, the top card stays empty even after settling. Only resume() starts the
        // cycle that fills it.
        assertEquals("", text(R.id.dashboard_top_selection_container, R.id.dashboard_text));
        app.resume();
        TestApp.waitFor(() -> text(R.id.dashboard_top_selection_container, R.id.dashboard_text).equals("Terre Rouge"));
    }

    @Test
    public void feedsArePagedRefreshedAndOpenTheirWineOrLink() {
        start();
        tapMenu(ModuleType.FEEDS, 0);
        // The first page holds 20 rows. Selecting row 19, the last one, loads the next page and
        // brings the total to 26.
        TestApp.waitFor(() -> rows() == 20);
        list().setSelection(19);
        TestApp.waitFor(() -> rows() == 26);

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.search_refresh_container);
        // The spinner is set by hand and onRefresh() is called directly, as a pull gesture would
        // do. Once the spinner stops, the reload has replaced the list with a fresh first page of
        // 20.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) current()).onRefresh();
        TestApp.waitFor(() -> !refresh.isRefreshing());
        assertEquals(20, rows());

        // Row 2 is a tweet: its link opens the browser.
        View tweet = list().getAdapter().getView(2, null, list());
        TextView text = tweet.findViewById(R.id.feed_text);
        // The span at the URL's first character is the link, and clicking it starts a VIEW intent
        // for that URL.
        int at = text.getText().toString().indexOf("http");
        ((Spanned) text.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(text);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://blog.example/23", browser.getDataString());

        // Row 0 is a wine: a tap opens its sheet.
        tapRow(0);
        assertTrue(current() instanceof WineSheetFragment);
        // The sheet receives its vintage through the vintageId argument.
        assertEquals("V203", current().getArguments().getString("vintageId"));
    }

    @Test
    public void feedsCanBeRefreshedAfterAFailedLoad() throws Exception {
        String host = TestApp.api().host();
        // Binding to port 0 takes a free port, and the socket is closed when the try ends. The
        // app's host then points at a port with nothing listening, so every call fails to connect.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("winewoo.rest.host", "127.0.0.1:" + closed.getLocalPort());
        }
        try {
            start();
            tapMenu(ModuleType.FEEDS, 0);
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.search_refresh_container);
            refresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) current()).onRefresh();
            // The test passes once refreshing stops, showing that a failed load still clears the
            // spinner.
            TestApp.waitFor(() -> !refresh.isRefreshing());
        } finally {
            // Restored in finally so later tests reach the ApiServer again even if this one
            // throws.
            System.setProperty("winewoo.rest.host", host);
        }
    }

    @Test
    public void topSelectionOpensAWineDirectlyOrThroughTheVintagePicker() {
        start();
        tapMenu(ModuleType.TOP_SELECTION, 0);
        // The top selection holds ten wines, with Terre Rouge first.
        TestApp.waitFor(() -> rows() == 10);
        assertEquals("Terre Rouge", ((Wine) list().getItemAtPosition(0)).getName());

        // Cuvee Noire has one vintage: it opens at once.
        tapRow(2);
        assertEquals("V2201", current().getArguments().getString("vintageId"));
        activity.onBackPressed();
        TestApp.settle();

        // Terre Rouge has a Base vintage and two others: a picker asks which.
        tapRow(0);
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.vintage_picker_title), picker.getTitleView().getText().toString());
        // Accepting the picker without changing its choice opens vintage V802.
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        TestApp.settle();
        assertTrue(current() instanceof WineSheetFragment);
        assertEquals("V802", current().getArguments().getString("vintageId"));
    }

    @Test
    public void creditsPageIsLoadedInAWebView() {
        start();
        tapMenu(ModuleType.CREDITS, 0);
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        // Robolectric's WebView shadow records the last URL passed to loadUrl, here the
        // app_credits resource.
        assertEquals(activity.getString(R.string.app_credits), shadowOf(web).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.credits_title), text(R.id.fragment_title));
    }

    /** Runs the drawer's slide: Robolectric draws no frames, so its scroll is stepped here. */
    private static void slide(DrawerLayout drawer) {
        // Fifty steps of 20 ms advance one second of looper time. computeScroll after each step
        // carries the drawer's open or close to its end.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void titleBarFollowsTheScreenAndBackReturnsToTheDashboard() {
        start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertEquals(activity.getString(R.string.icon_winewoo), text(R.id.fragment_title));
        activity.findViewById(R.id.menu_left_button).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        tapMenu(ModuleType.FEEDS, 0);
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(activity.getString(R.string.feeds_title), text(R.id.fragment_title));
        TestApp.waitFor(() -> rows() == 20);
        tapRow(0);
        assertEquals(activity.getString(R.string.icon_arrow_left), text(R.id.menu_left_button));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_right_button).getVisibility());
        assertEquals(activity.getString(R.string.icon_options2), text(R.id.menu_right_button));

        // The sheet scrolled into its third section: the section bar replaces the title bar.
        activity.onWineSectionChanged(2, 1, false);
        TestApp.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.whine_sheet_menu).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_parings).isSelected());
        List<String> calls = new ArrayList<>();
        // Records which TitleBarListener method each button reaches, in click order.
        TitleBarView.TitleBarListener recorder = new TitleBarView.TitleBarListener() {
            public void goTop() {
                calls.add("top");
            }

            public void onIconMenuButtonClicked(int section) {
                calls.add("section " + section);
            }

            public void onShareClicked() {
                calls.add("share");
            }
        };
        ((TitleBarView) activity.findViewById(R.id.title_bar_layout)).setListener(recorder);
        // The expected list below maps btn_taste to section 1 and btn_medias to section 5.
        for (int id : new int[]{R.id.btn_taste, R.id.btn_medias, R.id.top_btn, R.id.share_btn}) {
            activity.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList("section 1", "section 5", "top", "share"), calls);

        // The left button goes back from the sheet; back then returns to the dashboard, and back there leaves.
        activity.findViewById(R.id.menu_left_button).performClick();
        TestApp.settle();
        assertTrue(current() instanceof FeedsFragment);
        assertEquals(activity.getString(R.string.icon_menu), text(R.id.menu_left_button));
        activity.onBackPressed();
        TestApp.settle();
        assertTrue(current() instanceof DashboardFragment);
        assertEquals(0, menu().getCheckedItemPosition());
        // Back on the dashboard finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recentWineFromTheMenuOpensItsSheetFromTheCache() {
        start();
        tapMenu(ModuleType.FEEDS, 0);
        TestApp.waitFor(() -> rows() == 20);
        tapRow(0);
        assertTrue(current() instanceof WineSheetFragment);
        // Opening the sheet records the wine as recent, and the menu grows to 10 rows.
        TestApp.waitFor(() -> menu().getCount() == 10);

        tapMenu(ModuleType.WINES, 0);
        assertEquals("Grand Cru", row(menu().getCheckedItemPosition()).getTitle());
        assertTrue(current() instanceof WineSheetFragment);
        // wineFrom tells the sheet it was opened from the menu's recent wines.
        assertEquals(ModuleType.WINES, current().getArguments().getSerializable("wineFrom"));
        // The menu opens the sheet as the only fragment, not on top of the feeds screen.
        assertEquals(1, activity.getFragmentCount());
        // From the cache: the sheet fetched nothing, so no second history entry was written.
        assertEquals(1, DatabaseManager_.getInstance_(activity).getCount(HistoryEntry.class));
    }
}
