/*
 * Record-wine list whose section headers are brown and whose entries can be deleted; all other
 * behaviour is inherited.
 */
package biz.solvalor.winewoo.adapters;

import android.content.Context;

import biz.solvalor.kbcomponents.views.listview.KBListView;
import biz.solvalor.winewoo.R;

public class CellarAdapter extends RecordWineAdapter {
	public CellarAdapter(Context ctx, KBListView listView) {
		super(ctx, listView, ctx.getResources().getColor(R.color.brown), true);

	}

}
