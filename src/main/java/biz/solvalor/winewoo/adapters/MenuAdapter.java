/*
 * Menu list adapter: each row reuses the recycled MenuItemView or builds a new one, then binds the
 * Module at that position.
 */
package biz.solvalor.winewoo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import biz.solvalor.kbcomponents.adapters.KBBaseAdapter;
import biz.solvalor.winewoo.views.menu.MenuItemView;
import biz.solvalor.winewoo.views.menu.MenuItemView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MenuAdapter extends KBBaseAdapter<biz.solvalor.winewoo.models.Module> {
	//*************************************************************************************************
	@RootContext
	Context mContext;
	//*************************************************************************************************

	// KBBaseAdapter

	@Override
	public View getView(int position, View cell, ViewGroup parent) {
		MenuItemView view = (MenuItemView) cell;

		// The view is built only when no cell was passed; otherwise the cast cell from above is
		// reused.
		if (cell == null) {
			view = MenuItemView_.build(mContext);
		}
		view.bind(getItem(position));

		return view;
	}
}
