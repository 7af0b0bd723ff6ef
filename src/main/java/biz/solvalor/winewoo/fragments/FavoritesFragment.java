/*
 * Shows the user's favorite wines on top of RecordWineFragment. After authentication it creates
 * the favorites adapter and fetches the entries, and it sends a server call only when a connection
 * check passes. The wines received are sorted by the user's rank, highest first, and split into
 * groups, each labelled with the halved rank of its first wine, before displayWines shows them.
 */
package biz.solvalor.winewoo.fragments;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.FavoritesAdapter;
import biz.solvalor.winewoo.models.FavoriteEntry;
import biz.solvalor.winewoo.models.RecordWine;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.rest.RestUtils;
import biz.solvalor.winewoo.rest.interfaces.FavoriteService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

import retrofit.Callback;

@EFragment(R.layout.record_wine_layout)
public class FavoritesFragment extends RecordWineFragment<FavoriteEntry> {

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.favorites_title));
    }

    @Override
    protected void refreshAuthenticatedView() {
        super.refreshAuthenticatedView();

        // Create adapter.
        adapter = new FavoritesAdapter(getActivity(), listView);

        // Get entries.
        fetchEntries();
    }

    @Override
    protected String getIconPlaceholder() {
        return getString(R.string.icon_menu_favorites);
    }

    @Override
    protected void fetchServerEntries(Callback<List<FavoriteEntry>> callback) {
        // Without a connection no request is sent, and the callback is never called.
        if (RestUtils.checkConnection(getActivity())) {
            startSearching();
            mRestProvider.getService(FavoriteService.class).fetchWinesInFavorites(callback);
        }
    }

    @Override
    protected void removeServerEntry(Wine wine, int section, Callback<FavoriteEntry> callback) {
        // Check connection.
        if (RestUtils.checkConnection(getActivity())) {
            startSearching();
            // Removal uses the favorite id stored on the wine's selected vintage, not the wine id.
            mRestProvider.getService(FavoriteService.class).removeWineFromFavorite(wine.getSelected_vintage().getCurrent_user_favorite_id(), callback);
        }
    }

    @Override
    protected void sortWinesAndDisplay(List<Wine> wineList) {
        List<RecordWine> recordWines = new ArrayList<>();
        if (wineList != null && !wineList.isEmpty()) {
            // Sort wines.
            Collections.sort(wineList, new Comparator<Wine>() {
                @Override
                public int compare(Wine wine1, Wine wine2) {
                    Vintage vintage1 = wine1.getSelected_vintage();
                    Vintage vintage2 = wine2.getSelected_vintage();
                    if (vintage1 == null || vintage2 == null) {
                        return vintage1 == null ? (vintage2 == null ? 0 : 1) : -1;
                    }
                    float rank1 = vintage1.getCurrent_user_rank();
                    float rank2 = vintage2.getCurrent_user_rank();
                    return Float.compare(rank2, rank1);
                }
            });

            // Separate wines in groups by 0.5.
            float lastRank = -1f;
            RecordWine recordWine = null;
            for (Wine wine : wineList) {
                Vintage vintage = wine.getSelected_vintage();
                // Wines without a selected vintage are left out of every group.
                if (vintage != null) {
                    // The group key is half the rank; for example, rank 9 gives 4.5.
                    float userRank = vintage.getCurrent_user_rank() / 2;
                    boolean newGroup;
                    // A new group starts at the first wine and whenever the halved rank is at
                    // least 0.5 below the current group's first; for example, ranks 9, 8.6, 8 give
                    // 4.5, 4.3, 4.0, so 4.3 joins the 4.5 group and 4.0 starts a new one.
                    if (lastRank == -1f || userRank > lastRank || userRank <= lastRank - 0.5) {
                        newGroup = true;
                    } else {
                        newGroup = false;
                    }
                    if (newGroup) {
                        recordWine = new RecordWine(userRank);
                    }
                    recordWine.addWine(wine);
                    if (newGroup) {
                        recordWines.add(recordWine);
                        // lastRank changes only when a group starts, so each wine is compared with
                        // its group's first wine and not with the previous wine.
                        lastRank = userRank;
                    }
                }
            }
        }
        // Null or empty input gives an empty group list, which is still displayed.
        displayWines(recordWines);
    }
}
