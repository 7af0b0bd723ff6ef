/*
 * Lists appellation names as plain strings. Each row binds the string and a flag that is true when
 * the shared UserSelectedCriterion holds an entry for this category index and string. Unlike the
 * Criterion adapter, it passes no colour. setUserCriterions must come before drawing, since
 * getView uses it without a null check.
 */
package biz.solvalor.winewoo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import biz.solvalor.kbcomponents.adapters.KBBaseAdapter;
import biz.solvalor.winewoo.fragments.AdvancedSearchFragment;
import biz.solvalor.winewoo.views.CriterionView;
import biz.solvalor.winewoo.views.CriterionView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CriterionAppellationAdapter extends KBBaseAdapter<String> {
	//*************************************************************************************************
	@RootContext
	Context mContext;

	private AdvancedSearchFragment.UserSelectedCriterion userCriterions;
	private int categoryIndex;
	//*************************************************************************************************

	//*************************************************************************************************
	public void setUserCriterions(AdvancedSearchFragment.UserSelectedCriterion values) {
		this.userCriterions = values;
	}

	public void setCategoryIndex(int index) { this.categoryIndex = index; }
	//*************************************************************************************************

	// KBBaseAdapter

	@Override
	public View getView(int position, View cell, ViewGroup parent) {
		String data = getItem(position);
		// The cell is cast without an instanceof check; a null cell is replaced by a newly built
		// CriterionView.
		CriterionView criterionView = (CriterionView) cell;
		if (criterionView == null) {
			criterionView = CriterionView_.build(mContext);
		}

		criterionView.bind(data, userCriterions.getCriteria(categoryIndex, data) != null);

		return criterionView;
	}
}
