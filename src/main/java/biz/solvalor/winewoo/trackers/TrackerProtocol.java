/*
 * Lists the app's tracking events on top of KBTrackerProtocol. TrackerManager forwards these calls
 * through a KBTrackerProxy for this interface, and APMTracker implements every method.
 */
package biz.solvalor.winewoo.trackers;

import biz.solvalor.kbproviders.tracking.KBTrackerProtocol;
import biz.solvalor.winewoo.models.Wine;

public interface TrackerProtocol extends KBTrackerProtocol {
    void registerAppActions();
    void registerWineActions(Wine wine);
    void trackLogin();
    void trackAdvancedSearch();
    void trackAdvancedSearchWineList();
    void trackTopSelectionWineList();
    void trackWineNavigation(int position);
    void trackWineFrom(String wineFrom, Wine wine);
    void trackWineFrom(String wineFrom, Wine wine, int duration);
    void trackWineShare(String shareType, Wine wine);
}
