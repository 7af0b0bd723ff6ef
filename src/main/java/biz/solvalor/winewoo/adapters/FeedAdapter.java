/*
 * Feed list adapter: each row reuses the recycled FeedView or builds one, then binds the Feed at
 * that position.
 */
package biz.solvalor.winewoo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import biz.solvalor.kbcomponents.adapters.KBBaseAdapter;
import biz.solvalor.winewoo.models.Feed;
import biz.solvalor.winewoo.views.FeedView;
import biz.solvalor.winewoo.views.FeedView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class FeedAdapter extends KBBaseAdapter<Feed> {
	//*************************************************************************************************
	@RootContext
	Context mContext;
	//*************************************************************************************************

	// KBBaseAdapter

	@Override
	public View getView(int position, View cell, ViewGroup parent) {
		// The recycled cell is cast unchecked, so only FeedViews may come back to this adapter.
		FeedView feedView = (FeedView) cell;
		if (feedView == null) {
			feedView = FeedView_.build(mContext);
		}
		feedView.bind(getItem(position));

		return feedView;
	}

}
