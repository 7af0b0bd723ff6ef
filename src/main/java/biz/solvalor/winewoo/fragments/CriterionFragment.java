/*
 * Lists the criteria of one category fetched through CriterionService. A tap toggles a criterion
 * in a shared UserSelectedCriterion, or, for a criterion that carries an interpro, hands it to the
 * host activity, which must implement CriterionListener.
 */
package biz.solvalor.winewoo.fragments;

import android.app.Activity;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.CriterionAdapter;
import biz.solvalor.winewoo.models.Criterion;
import biz.solvalor.winewoo.rest.interfaces.CriterionService;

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
public class CriterionFragment extends AbstractSearchFragment<Criterion> {

    @Bean
    CriterionAdapter criterionAdapter;

    @FragmentArg
    int categoryId;

    @FragmentArg
    int categoryColor;

    @FragmentArg
    String title;

    /**
     * Set through setUserCriterions. It must be set before any click, because onCriterionClick
     * uses it without a null check.
     */
    private AdvancedSearchFragment.UserSelectedCriterion mUserCriterions;

    private CriterionListener listener;

    public interface CriterionListener {
        public void displayCriterionAppelations(
                AdvancedSearchFragment.UserSelectedCriterion userCriterions, Criterion criterion, int categoryIndex, int categoryColor);
    }

    public void setUserCriterions(AdvancedSearchFragment.UserSelectedCriterion userCriterions) {
        mUserCriterions = userCriterions;
    }

    /**
     * Fails as soon as the fragment is attached when the activity lacks the listener, rethrowing
     * ClassCastException with the name of the required interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (CriterionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement "
                    + CriterionListener.class.getName());
        }
    }

    @AfterInject
    void initServices() {
        // Points the parent's adapter field at the injected criterion adapter, so the shared list
        // code fills and redraws it.
        adapter = criterionAdapter;
    }

    @AfterViews
    void initViews() {
        getActivity().setTitle(title);
        // The adapter gets the category, colour and selection before the first page is requested,
        // so the rows render with them.
        criterionAdapter.setCategoryIndex(categoryId);
        criterionAdapter.setCategoryColor(categoryColor);
        criterionAdapter.setUserCriterions(mUserCriterions);
        fetchResultsAtPage(1);
    }

    // Toggles a plain criterion; criteria with an interpro open the appellation list
    @ItemClick(R.id.search_list_view)
    void onCriterionClick(Criterion criterion) {
        if (null == criterion.getInterpro()) {
            // No existing entry for this category and value means the criterion is unselected, so
            // it is added; otherwise it is removed. Redrawing afterwards lets the rows show the
            // new state.
            if (mUserCriterions.getCriteria(categoryId, criterion.getValue()) == null) {
                mUserCriterions.addCriterion(categoryId, criterion);
            } else {
                mUserCriterions.removeCriterion(categoryId, criterion);
            }
            this.adapter.notifyDataSetChanged();
        } else {
            this.listener.displayCriterionAppelations(
                    mUserCriterions, criterion, categoryId, categoryColor);
        }
    }

    @Override
    protected String getIconPlaceholder() {
        return this.getString(R.string.icon_menu_advanced_search);
    }

    @Override
    protected String getSearchBarPlaceholder() {
        return this.getString(R.string.crietrion_placeholder);
    }


    @Override
    protected void fetchServerResults(Map<String, Object> params, Callback<List<Criterion>> callback) {
        // params and callback are passed unchanged, and results arrive through the callback.
        this.mRestProvider.getService(CriterionService.class).fetchCriterions(params, callback);
    }
}
