/*
 * Lists the criteria of one advanced-search category. Each row binds a Criterion with the category
 * colour and a flag that is true when the shared UserSelectedCriterion holds an entry for this
 * category index and the criterion's value. setUserCriterions must be called before any row is
 * drawn, because getView reads it with no null check; the index and colour default to 0 until they
 * are set.
 */
package biz.solvalor.winewoo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import biz.solvalor.kbcomponents.adapters.KBBaseAdapter;
import biz.solvalor.winewoo.fragments.AdvancedSearchFragment;
import biz.solvalor.winewoo.models.Criterion;
import biz.solvalor.winewoo.views.CriterionView;
import biz.solvalor.winewoo.views.CriterionView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CriterionAdapter extends KBBaseAdapter<Criterion> {
	//*************************************************************************************************
	@RootContext
	Context mContext;

	private AdvancedSearchFragment.UserSelectedCriterion userCriterions;
	private int categoryColor;
	private int categoryIndex;
	//*************************************************************************************************

	//*************************************************************************************************
	public void setUserCriterions(AdvancedSearchFragment.UserSelectedCriterion values) {
		this.userCriterions = values;
	}

	public void setCategoryIndex(int index) { this.categoryIndex = index; }

	public void setCategoryColor(int color) { this.categoryColor = color; }
	//*************************************************************************************************

	// KBBaseAdapter

	@Override
	public View getView(int position, View cell, ViewGroup parent) {
		Criterion data = getItem(position);
		// The recycled cell is cast with no type check, so this adapter must only receive views it
		// created itself.
		CriterionView criterionView = (CriterionView) cell;
		if (criterionView == null) {
			criterionView = CriterionView_.build(mContext);
		}

		// The row is marked selected by looking up this category index and value in the shared
		// selection; a null result means the row is unselected.
		criterionView.bind(data, categoryColor, userCriterions.getCriteria(categoryIndex, data.getValue()) != null);

		return criterionView;
	}
}
