/*
 * Abstract wine search screen built on AbstractSearchFragment. After injection it turns pagination
 * on and makes the injected wine adapter the list adapter; item clicks clear the selection and
 * load the chosen wine, and result pages come from WineService.
 */
package biz.solvalor.winewoo.fragments;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.SearchWineAdapter;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.rest.interfaces.WineService;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;

import retrofit.Callback;

@EFragment(R.layout.abstract_search_layout)
public abstract class SearchWineFragment extends AbstractSearchFragment<Wine> {

    @Bean
    SearchWineAdapter wineAdapter;

    @AfterInject
    void initServices() {
        // Runs after argument injection, so pagination is on whatever a paginable argument said.
        paginable = true;
        adapter = wineAdapter;
    }

    @ItemClick(R.id.search_list_view)
    void onWineClick(Wine item) {
        // The selection is cleared and the list redrawn before fetchWine, so no row stays
        // highlighted.
        listView.clearChoices();
        adapter.notifyDataSetChanged();
        fetchWine(item);
    }

    @Override
    protected String getSearchBarPlaceholder() {
        return getString(R.string.search_placeholder);
    }

    @Override
    protected void fetchServerResults(Map<String, Object> params, Callback<List<Wine>> callback) {
        // Retrofit answers through the callback asynchronously, so this method returns before any
        // results arrive.
        mRestProvider.getService(WineService.class).fetchWines(params, callback);
    }
}
