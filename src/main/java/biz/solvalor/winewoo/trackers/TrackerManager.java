/*
 * Acts as a singleton facade for tracking. It gives the KBTrackerManager base WinewooTracker and
 * APMTracker as its trackers, and it forwards each event to the proxy that KBTrackerProxy returns
 * for TrackerProtocol. A wine view arrives as a module type and is mapped to a WINE_FROM_* key, or
 * dropped when the module has no key. A duration of zero or more selects the overload that carries
 * it.
 */
package biz.solvalor.winewoo.trackers;

import biz.solvalor.kbproviders.tracking.KBTracker;
import biz.solvalor.kbproviders.tracking.KBTrackerManager;
import biz.solvalor.kbproviders.tracking.KBTrackerProxy;
import biz.solvalor.winewoo.models.Module;
import biz.solvalor.winewoo.models.Wine;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class TrackerManager extends KBTrackerManager {
    /**
     * These source keys are passed to trackers as wineFrom. APMTracker appends them to its view_
     * prefix, so changing one changes the action key it both registers and triggers, for example
     * view_wine_from_scan.
     */
    public static final String WINE_FROM_SEARCH = "wine_from_search";
    public static final String WINE_FROM_SCAN = "wine_from_scan";
    public static final String WINE_FROM_ADVANCED_SEARCH = "wine_from_advanced_search";
    public static final String WINE_FROM_NEWS = "wine_from_news";
    public static final String WINE_FROM_TOP_SELECTION = "wine_from_top_selection";
    public static final String WINE_FROM_CELLAR = "wine_from_cellar";
    public static final String WINE_FROM_FAVORITES = "wine_from_favorites";
    public static final String WINE_FROM_HISTORY = "wine_from_history";
    public static final String WINE_FROM_PENDING_SCAN = "wine_from_pending_scan";

    @Bean
    WinewooTracker mWinewooTracker;
    @Bean
    APMTracker mApmTracker;

    /**
     * Builds a new list on each call, holding the two injected tracker beans.
     */
    @Override
    protected List<KBTracker> prepareTrackers() {
        List<KBTracker> trackers = new ArrayList<>();

        trackers.add(mWinewooTracker);
        trackers.add(mApmTracker);

        return trackers;
    }

    /**
     * The proxy is fetched on every call rather than kept in a field.
     */
    private TrackerProtocol getTrackerProtocol() {
        return KBTrackerProxy.getProxy(TrackerProtocol.class);
    }

    /**
     * Returns null for any module type not listed, and trackWineFrom treats that as untracked.
     * SCAN gives wine_from_scan, while both HISTORY and WINES give wine_from_history.
     */
    private String getWineFrom(Module.ModuleType module) {
        String wineFrom = null;

        switch(module) {
            case SEARCH:
                wineFrom = WINE_FROM_SEARCH;
                break;
            case SCAN:
                wineFrom = WINE_FROM_SCAN;
                break;
            case ADVANCED_SEARCH:
                wineFrom = WINE_FROM_ADVANCED_SEARCH;
                break;
            case FEEDS:
                wineFrom = WINE_FROM_NEWS;
                break;
            case TOP_SELECTION:
                wineFrom = WINE_FROM_TOP_SELECTION;
                break;
            case CELLAR:
                wineFrom = WINE_FROM_CELLAR;
                break;
            case FAVORITE:
                wineFrom = WINE_FROM_FAVORITES;
                break;
            case HISTORY:
            // Wines and history use the same label
            case WINES:
                wineFrom = WINE_FROM_HISTORY;
                break;
            case PENDING_SCAN:
                wineFrom = WINE_FROM_PENDING_SCAN;
                break;
        }

        return wineFrom;
    }

    public void trackAppLaunchDuration(int duration) {
        getTrackerProtocol().trackAppLaunchDuration(duration);
    }

    /**
     * Passes -1 so that the overload without a duration is chosen.
     */
    public void trackWineFrom(Module.ModuleType module, Wine wine) {
        trackWineFrom(module, wine, -1);
    }

    public void trackWineFrom(Module.ModuleType module, Wine wine, int duration) {
        String wineFrom = getWineFrom(module);

        if(wineFrom != null) {
            // Zero counts as a duration; only negative values fall back to the two-argument call.
            if(duration >= 0) {
                getTrackerProtocol().trackWineFrom(wineFrom, wine, duration);
            } else {
                getTrackerProtocol().trackWineFrom(wineFrom, wine);
            }
        }
    }

    public void registerAppActions() {
        getTrackerProtocol().registerAppActions();
    }

    public void registerWineActions(Wine wine) {
        getTrackerProtocol().registerWineActions(wine);
    }

    public void trackLogin() {
        getTrackerProtocol().trackLogin();
    }

    public void trackAdvancedSearch() {
        getTrackerProtocol().trackAdvancedSearch();
    }

    public void trackAdvancedSearchWineList() {
        getTrackerProtocol().trackAdvancedSearchWineList();
    }

    public void trackTopSelectionWineList() {
        getTrackerProtocol().trackTopSelectionWineList();
    }

    public void trackWineShare(String shareType, Wine wine) {
        getTrackerProtocol().trackWineShare(shareType, wine);
    }

    public void trackWineNavigation(int position) {
        getTrackerProtocol().trackWineNavigation(position);
    }
}
