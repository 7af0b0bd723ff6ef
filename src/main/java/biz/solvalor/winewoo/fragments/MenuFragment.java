/*
 * Builds and drives the side menu: a ListView of Module rows made of fixed entries, an optional
 * pending-scan entry with its count, and one row per recently opened wine. updateModules rebuilds
 * the whole list from the database on each call and then reapplies the checked row through
 * updateSelection, which turns the remembered ModuleType into a row index. Clicks are forwarded to
 * the hosting activity through ModuleListener. A click on a wine row can also clear the activity's
 * back stack and broadcast a WineSheetIntent, so the host must implement ModuleListener and be a
 * MainActivity.
 */
package biz.solvalor.winewoo.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import biz.solvalor.winewoo.MainActivity;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.MenuAdapter;
import biz.solvalor.winewoo.database.DatabaseManager;
import biz.solvalor.winewoo.intents.WineSheetIntent;
import biz.solvalor.winewoo.listeners.ModuleListener;
import biz.solvalor.winewoo.managers.WineManager;
import biz.solvalor.winewoo.models.HistoryEntry;
import biz.solvalor.winewoo.models.Module;
import biz.solvalor.winewoo.models.Module.ModuleBuilder;
import biz.solvalor.winewoo.models.Module.ModuleType;
import biz.solvalor.winewoo.models.PendingScan;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

import static biz.solvalor.winewoo.models.Module.ModuleType.ACCOUNT;
import static biz.solvalor.winewoo.models.Module.ModuleType.CELLAR;
import static biz.solvalor.winewoo.models.Module.ModuleType.CREDITS;
import static biz.solvalor.winewoo.models.Module.ModuleType.DASHBOARD;
import static biz.solvalor.winewoo.models.Module.ModuleType.FAVORITE;
import static biz.solvalor.winewoo.models.Module.ModuleType.FEEDS;
import static biz.solvalor.winewoo.models.Module.ModuleType.HISTORY;
import static biz.solvalor.winewoo.models.Module.ModuleType.PENDING_SCAN;
import static biz.solvalor.winewoo.models.Module.ModuleType.SCAN;
import static biz.solvalor.winewoo.models.Module.ModuleType.SEARCH;
import static biz.solvalor.winewoo.models.Module.ModuleType.TOP_SELECTION;
import static biz.solvalor.winewoo.models.Module.ModuleType.WINES;

/**
 * AndroidAnnotations generates a subclass that inflates menu_layout and fills the annotated views,
 * beans and color fields; init runs only after that, so code that reads mListView must not run
 * earlier.
 */
@EFragment(R.layout.menu_layout)
public class MenuFragment extends Fragment {

    ///////////
    // Extra //
    ///////////

    @ViewById(R.id.menu_list_view)
    ListView mListView;

    // Beans //

    @Bean
    WineManager mWineManager;
    @Bean
    MenuAdapter mAdapter;
    /**
     * Read on every rebuild for the pending-scan count and the recent history entries, so the menu
     * reflects the database only as of the last updateModules call.
     */
    @Bean
    DatabaseManager mDatabaseManager;

    // Listener //

    private ModuleListener mListener;
    /**
     * Module the user is on, kept across rebuilds so updateModules can check the same row again;
     * it starts on the dashboard.
     */
    private ModuleType mCurrentModuleType = DASHBOARD;

    // Resources //

    @ColorRes(R.color.red)
    int redColor;
    @ColorRes(R.color.blue)
    int blueColor;
    @ColorRes(R.color.grey)
    int greyColor;
    @ColorRes(R.color.green)
    int greenColor;
    @ColorRes(R.color.brown)
    int brownColor;
    @ColorRes(R.color.pink)
    int pinkColor;
    @ColorRes(R.color.yellow)
    int yellowColor;

    // Items

    private List<Wine> mLastWines;
    /**
     * Vintage whose sheet was last opened from a wine row; it is reset to null once any other
     * module is clicked, so the next wine click opens a sheet.
     */
    private String mLastVintageId;

    //////////////////////////////////////////////////////////////////////////////////////////
    //                                   Activity                                           //
    //////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // This cast is the contract check: a host that does not implement ModuleListener fails
            // here at attach time, with a message naming the interface, instead of failing on the
            // first click.
            mListener = (ModuleListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + ModuleListener.class.getName());
        }
    }

    @AfterViews
    void init() {
        // Runs after view injection because updateModules sets the adapter on mListView and checks
        // a row.
        updateModules();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //                                  Public API                                          //
    //////////////////////////////////////////////////////////////////////////////////////////

    public void updateSelection(ModuleType module) {
        // Stored before the index is computed so a later updateModules rebuild restores this
        // selection. Row positions are derived from enum ordinals, so ModuleType's declaration
        // order must follow the order in which updateModules adds rows.
        mCurrentModuleType = module;
        int moduleIndex = module.ordinal();
        int newIndex = moduleIndex;

        if (module == SCAN) {
            // Scanning has no menu row of its own, so it highlights the search row.
            newIndex = SEARCH.ordinal();
        } else if (moduleIndex >= PENDING_SCAN.ordinal()) {
            // Re-read from the database; it has to agree with the count used by the last
            // updateModules, since that count decided whether the pending-scan row exists.
            long pendingScans = getPendingScanCount();

            // PendingScans
            if (pendingScans == 0) {
                // With no pending scans the PENDING_SCAN row is absent, so every module from that
                // point on sits one row above its ordinal; for example, a module with ordinal 5 is
                // checked at row 4.
                newIndex--;
            }

            // Wines
            int wineCount = mLastWines != null ? mLastWines.size() : 0;

            if (moduleIndex > WINES.ordinal()) {
                // The enum reserves one slot for WINES but the list holds wineCount rows. For
                // example, with no pending scans and three wines, a module after WINES lands at
                // its ordinal -1 + 2, i.e. one row lower. WINES itself is the first wine row, the
                // newest opened wine.
                newIndex += wineCount - 1;
            }
        }

        // This marks the row as checked; the highlight shows only if the ListView's choice mode
        // allows checking.
        mListView.setItemChecked(newIndex, true);
    }

    public void updateModules() {
        // A new list is built on each call and handed to the adapter whole, so earlier rows,
        // counts and wine entries are all replaced.
        List<Module> mModules = new ArrayList<>();

        mModules.add(new ModuleBuilder()
                .type(DASHBOARD)
                .icon(getString(R.string.icon_menu_dashboard))
                .iconColor(greyColor)
                .color(blueColor)
                .title(getString(R.string.dashboard_title))
                .build());
        mModules.add(new ModuleBuilder()
                .type(SEARCH)
                .icon(getString(R.string.icon_menu_search))
                .iconColor(greyColor)
                .color(redColor)
                .title(getString(R.string.search_title))
                .build());

        long pendingScans = getPendingScanCount();
        // The pending-scan row is added only when the count is above zero, and its title gets the
        // count appended, e.g. " (2)" for two stored scans; updateSelection mirrors this test.
        if (pendingScans > 0) {
            mModules.add(new ModuleBuilder()
                    .type(PENDING_SCAN)
                    .icon(getString(R.string.icon_menu_pending_scans))
                    .iconColor(greyColor)
                    .color(redColor)
                    .title(getString(R.string.pending_scan_title) + " (" + pendingScans + ")")
                    .build());
        }

        mModules.add(new ModuleBuilder()
                .type(FEEDS)
                .icon(getString(R.string.icon_menu_feeds))
                .iconColor(greyColor)
                .color(blueColor)
                .title(getString(R.string.feeds_title))
                .build());
        mModules.add(new ModuleBuilder()
                .type(TOP_SELECTION)
                .icon(getString(R.string.icon_menu_top_selection))
                .iconColor(greyColor)
                .color(pinkColor)
                .title(getString(R.string.top_selection_title))
                .build());
        mModules.add(new ModuleBuilder()
                .type(CELLAR)
                .icon(getString(R.string.icon_menu_cellar))
                .iconColor(greyColor)
                .color(brownColor)
                .title(getString(R.string.cellar_title))
                .build());
        mModules.add(new ModuleBuilder()
                .type(FAVORITE)
                .icon(getString(R.string.icon_menu_favorites))
                .iconColor(greyColor)
                .color(pinkColor)
                .title(getString(R.string.favorites_title))
                .build());
        mModules.add(new ModuleBuilder()
                .type(HISTORY)
                .icon(getString(R.string.icon_menu_historic))
                .iconColor(greyColor)
                .color(yellowColor)
                .title(getString(R.string.history_title))
                .build());

        // Cached for updateSelection, which needs the number of wine rows to offset the modules
        // that follow them.
        mLastWines = getLastWines();
        if (mLastWines != null && !mLastWines.isEmpty()) {
            for (final Wine wine : mLastWines) {
                // Each wine row takes both its icon color and its row color from the wine's own
                // color, instead of the shared grey icon color.
                int wineColor = ColorUtils.getWineColor(getActivity(), wine.getColor());

                // Only the row for the first wine returned by getLastWines carries a separator,
                // opening the recent-wines block.
                mModules.add(new ModuleBuilder()
                        .type(WINES)
                        .icon(getString(R.string.icon_menu_last_wines))
                        .iconColor(wineColor)
                        .color(wineColor)
                        .title(wine.getName())
                        .text(wine.getProducer_name())
                        .wine(wine)
                        .displaySeparator(mLastWines.indexOf(wine) == 0)
                        .build());
            }
        }

        // The account row always carries a separator, setting it apart from the wine rows, or from
        // the fixed entries when there are no wines.
        mModules.add(new ModuleBuilder()
                .type(ACCOUNT)
                .icon(getString(R.string.icon_menu_account))
                .iconColor(greyColor)
                .color(greenColor)
                .title(getString(R.string.account_title))
                .displaySeparator(true)
                .build());
        mModules.add(new ModuleBuilder()
                .type(CREDITS)
                .icon(getString(R.string.icon_menu_credits))
                .iconColor(greyColor)
                .color(blueColor)
                .title(getString(R.string.credits_title))
                .build());

        // The adapter is given the new items and set again on the list, which makes the ListView
        // reload every row.
        mAdapter.setItems(mModules);
        mListView.setAdapter(mAdapter);

        // Update selected item
        updateSelection(mCurrentModuleType);
    }

    /**
     * Counts stored PendingScan rows; the result decides whether the pending-scan row exists and
     * the number shown in its title.
     */
    private long getPendingScanCount() {
        return mDatabaseManager.getCount(PendingScan.class);
    }

    /**
     * Each history entry is resolved to a full Wine through the wine manager. Entries whose wine
     * cannot be loaded are dropped, so the result may be shorter than the history list, and it is
     * empty rather than null when there is no history.
     */
    private List<Wine> getLastWines() {
        List<Wine> wines = new ArrayList<>();
        List<HistoryEntry> historyEntries =
                mDatabaseManager.getAll(HistoryEntry.class, "created_at", false, 3L);

        if (historyEntries != null) {
            for (HistoryEntry historyEntry : historyEntries) {
                Wine wine = mWineManager.loadWineFromDatabase(historyEntry.getVintage_id());
                if (wine != null) {
                    wines.add(wine);
                }
            }
        }
        return wines;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //                                 Event Listener                                       //
    //////////////////////////////////////////////////////////////////////////////////////////

    @ItemClick(R.id.menu_list_view)
    void onModuleClick(Module module) {
        ModuleType selectedModuleType = module.getType();
        // The host is told about every click, including repeat clicks on a wine row that do not
        // reopen a sheet.
        mListener.onModuleSelected(selectedModuleType);

        if (selectedModuleType == WINES) {
            Wine wine = module.getWine();
            if (wine != null) {
                Vintage vintage = wine.getSelected_vintage();
                if (vintage != null) {
                    String vintageId = vintage.getId();
                    // A sheet opens when no vintage has been opened yet, when a different vintage
                    // is clicked, or when the user is back on the dashboard; clicking the wine
                    // whose sheet was last opened from the menu does nothing more.
                    if (mLastVintageId == null
                            || !mLastVintageId.equals(vintageId)
                            || mCurrentModuleType == DASHBOARD) {
                        mLastVintageId = vintageId;
                        mCurrentModuleType = WINES;

                        // Reset the backstack
                        ((MainActivity) getActivity()).clearBackstack();

                        LocalBroadcastManager.getInstance(getActivity())
                                .sendBroadcast(new WineSheetIntent(vintageId,
                                        wine.getId(), wine.getTTLDate()));
                    }
                }
            }
        } else {
            // Forgetting the vintage here means that going back to the same wine from any other
            // module opens its sheet again.
            mLastVintageId = null;
        }
    }
}
