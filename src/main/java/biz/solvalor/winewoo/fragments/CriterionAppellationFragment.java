/*
 * Lists the appellations of one criterion and toggles each tapped one in the shared selection map
 * used by the advanced search screen. The items come from the criterion itself, not from a server
 * request. The criterion and the selection map must be set through the setters before views are
 * created. Each tap adds or removes an appellation under categoryId and refreshes the rows.
 */
package biz.solvalor.winewoo.fragments;

import android.view.View;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.CriterionAppellationAdapter;
import biz.solvalor.winewoo.models.Criterion;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;

import retrofit.Callback;

@EFragment(R.layout.abstract_search_layout)
public class CriterionAppellationFragment extends AbstractSearchFragment<String> {

    @Bean
    CriterionAppellationAdapter criterionAppellationAdapter;

    @FragmentArg
    int categoryId;

    @FragmentArg
    int categoryColor;

    private Criterion mCriterion;
    private AdvancedSearchFragment.UserSelectedCriterion mUserCriterions;

    /**
     * Left empty because the list comes from mCriterion's appellations.
     */
    @Override
    protected void fetchServerResults(Map<String, Object> params, Callback<List<String>> callback) {}

    @Override
    protected String getIconPlaceholder() {
        return getString(R.string.icon_menu_advanced_search);
    }

    @Override
    protected String getSearchBarPlaceholder() {
        return null;
    }

    /**
     * Both setters must run before views are created, since initViews reads mCriterion and
     * mUserCriterions.
     */
    public void setCriterion(Criterion criterion) {
        mCriterion = criterion;
    }
    public void setUserCriterions(AdvancedSearchFragment.UserSelectedCriterion userCriterions) {
        mUserCriterions = userCriterions;
    }

    @AfterInject
    void initServices() {
        adapter = criterionAppellationAdapter;
    }

    @AfterViews
    void initViews() {

        getActivity().setTitle(mCriterion.getInterpro());

        // Initialisation des critères utilisateur
        mUserCriterions.getUserCriterions().clear();

        criterionAppellationAdapter.setCategoryIndex(categoryId);
        criterionAppellationAdapter.setUserCriterions(mUserCriterions);

        // Appelations data
        List<String> appellations = mCriterion.getAppelations();

        // The adapter is attached and the placeholder icon hidden only when there is at least one
        // appellation. Otherwise the placeholder stays visible.
        if (appellations != null && !appellations.isEmpty()) {

            adapter.setItems(appellations);
            listView.setAdapter(criterionAppellationAdapter);
            iconPlaceholder.setVisibility(View.GONE);
        }
    }

    @ItemClick(R.id.abstract_search_list)
    void onAppellationClick(String appellation) {

        Criterion criterion = new Criterion();
        criterion.setName(appellation);
        criterion.setValue(appellation);
        criterion.setInterpro_id(mCriterion.getInterpro_id());

        // Toggles the appellation: if its value is not yet selected it is added, otherwise every
        // entry with that value is removed. Name and value are both the appellation text.
        if (mUserCriterions.getCriteria(categoryId, criterion.getValue()) == null) {
            mUserCriterions.addCriterion(categoryId, criterion);
        } else {
            mUserCriterions.removeCriterion(categoryId, criterion);
        }

        adapter.notifyDataSetChanged();
    }
}
