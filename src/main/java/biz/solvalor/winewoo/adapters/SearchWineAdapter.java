/*
 * Feeds Wine items into a list and recycles the row view passed in, or builds a new
 * SearchWineItemView from the root context when none is given. The item at the position is bound
 * in SEARCH style.
 */
package biz.solvalor.winewoo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import biz.solvalor.kbcomponents.adapters.KBBaseAdapter;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.views.SearchWineItemView;
import biz.solvalor.winewoo.views.SearchWineItemView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SearchWineAdapter extends KBBaseAdapter<Wine> {

    @RootContext
    Context mContext;

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Casting a null view is allowed, so the null check below still replaces it; any non-null
        // recycled view must be a SearchWineItemView.
        SearchWineItemView item = (SearchWineItemView) view;

        if (view == null) item = SearchWineItemView_.build(mContext);

        item.bind(getItem(position), SearchWineItemView.SearchWineStyle.SEARCH);
        return item;
    }

}
