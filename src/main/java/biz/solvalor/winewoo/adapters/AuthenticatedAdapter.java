/*
 * Pager adapter for Authentication items: each page is a newly built AuthenticatedItemView, bound
 * to the item at its position and added to the container. The view itself is returned as the page
 * key, and the context comes from AndroidAnnotations through @RootContext.
 */
package biz.solvalor.winewoo.adapters;

import android.content.Context;
import android.view.ViewGroup;

import biz.solvalor.kbcomponents.adapters.KBPagerAdapter;
import biz.solvalor.winewoo.models.Authentication;
import biz.solvalor.winewoo.views.AuthenticatedItemView;
import biz.solvalor.winewoo.views.AuthenticatedItemView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class AuthenticatedAdapter extends KBPagerAdapter<Authentication> {
	//*************************************************************************************************
	@RootContext
	Context mContext;
	//*************************************************************************************************

	// KBPagerAdapter

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AuthenticatedItemView view = AuthenticatedItemView_.build(this.mContext);
		view.bind(this.getItem(position));
		container.addView(view);

		return view;
	}

}
