/*
 * Wine list for the top selection: once views are bound it sets the title, records a tracking
 * event, adds the top_wines key to the search parameters and loads page 1.
 */
package biz.solvalor.winewoo.fragments;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.trackers.TrackerManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.abstract_search_layout)
public class TopSelectionFragment extends SearchWineFragment {

    private static final String TOP_SELECTION_KEY = "top_wines";

    @Bean
    TrackerManager mTrackerManager;

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.top_selection_title));
        mTrackerManager.trackTopSelectionWineList();
        // Put into searchParams before fetchResultsAtPage(1), so it is already present when the
        // first page is requested; searchParams must be non-null here.
        searchParams.put(TOP_SELECTION_KEY, 10);
        fetchResultsAtPage(1);
    }

    @Override
    protected String getIconPlaceholder() {
        return getString(R.string.icon_menu_top_selection);
    }
}
