/*
 * Lists advanced search results. Once the views are ready, it sets the title, records a tracking
 * event and loads the first page. Each page is fetched by passing the search parameters to the
 * wine service's filter call.
 */
package biz.solvalor.winewoo.fragments;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.rest.interfaces.WineService;
import biz.solvalor.winewoo.trackers.TrackerManager;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

import retrofit.Callback;

@EFragment(R.layout.abstract_search_layout)
public class SearchResultFragment extends SearchWineFragment {

    @Bean
    TrackerManager mTrackerManager;

    @AfterViews
    void init() {

        getActivity().setTitle(getString(R.string.result));
        mTrackerManager.trackAdvancedSearchWineList();
        fetchResultsAtPage(1);
    }

    @Override
    protected String getIconPlaceholder() {

        return getString(R.string.icon_menu_advanced_search);
    }

    /**
     * The parameters are passed as given, and the callback receives the list of wines.
     */
    @Override
    protected void fetchServerResults(Map<String, Object> searchParams, Callback<List<Wine>> callback) {

        mRestProvider.getService(WineService.class).filterWines(searchParams, callback);
    }
}
