/*
 * Shows the signed-in user's cellar, grouping wines by the storage duration of their selected
 * vintage. The authenticated refresh path creates a fresh adapter and starts a fetch. Fetching and
 * removal call the cellar service only when a connection check passes. The sorted and grouped
 * wines are passed to displayWines.
 */
package biz.solvalor.winewoo.fragments;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.CellarAdapter;
import biz.solvalor.winewoo.models.CellarEntry;
import biz.solvalor.winewoo.models.RecordWine;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.rest.RestUtils;
import biz.solvalor.winewoo.rest.interfaces.CellarService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

import retrofit.Callback;

@EFragment(R.layout.record_wine_layout)
public class CellarFragment extends RecordWineFragment<CellarEntry> {

    @AfterViews
    void init() {

        getActivity().setTitle(getString(R.string.cellar_title));
    }

    @Override
    protected void refreshAuthenticatedView() {

        super.refreshAuthenticatedView();

        // A new adapter is created on every refresh, and then entries are fetched again.
        adapter = new CellarAdapter(getActivity(), listView);

        fetchEntries();
    }

    @Override
    protected String getIconPlaceholder() {
        return getString(R.string.icon_menu_cellar);
    }

    // ////////////////////////////////////////////////////////////
    // AJAX
    // ////////////////////////////////////////////////////////////

    @Override
    protected void fetchServerEntries(Callback<List<CellarEntry>> callback) {

        // When the connection check fails, no search starts and callback is not called.
        if (RestUtils.checkConnection(getActivity())) {
            startSearching();
            mRestProvider.getService(CellarService.class).fetchWinesInCellar(callback);
        }
    }

    @Override
    protected void removeServerEntry(Wine wine, int section, Callback<CellarEntry> callback) {

        if (RestUtils.checkConnection(getActivity())) {
            startSearching();
            // Removal uses the cellar entry id stored on the selected vintage, not the wine's own
            // id.
            mRestProvider.getService(CellarService.class).removeWineFromCellar(wine.getSelected_vintage().getCurrent_user_cellar_id(), callback);
        }
    }

    @Override
    protected void sortWinesAndDisplay(List<Wine> wines) {

        List<RecordWine> recordWines = new ArrayList<>();

        if (wines != null && !wines.isEmpty()) {

            // Wine sorting
            Collections.sort(wines, new Comparator<Wine>() {
                @Override
                public int compare(final Wine w1, final Wine w2) {

                    Vintage v1 = w1.getSelected_vintage();
                    Vintage v2 = w2.getSelected_vintage();
                    String storage1 = v1 == null ? null : v1.getStorage_duration();
                    String storage2 = v2 == null ? null : v2.getStorage_duration();

                    if (storage1 == null) {
                        return storage2 == null ? 0 : -1;
                    }
                    if (storage2 == null) {
                        return 1;
                    }
                    return storage1.compareTo(storage2);
                }
            });

            // Wine separation
            String lastStorage = null;
            RecordWine recordWine = null;

            // Wines without a selected vintage are skipped. Consecutive wines with the same
            // storage share one RecordWine. For example, storages A, A, B give two groups, A with
            // two wines and B with one.
            for (Wine wine:wines) {

                Vintage vintage = wine.getSelected_vintage();
                if (vintage != null) {

                    String currentStorage = vintage.getStorage_duration();
                    boolean newStorage = lastStorage == null || !lastStorage.equals(currentStorage);

                    if (newStorage) {
                        recordWine = new RecordWine(currentStorage);
                    }

                    recordWine.addWine(wine);

                    if (newStorage) {
                        recordWines.add(recordWine);
                        lastStorage = currentStorage;
                    }
                }
            }
        }

        // Display
        displayWines(recordWines);
    }
}
