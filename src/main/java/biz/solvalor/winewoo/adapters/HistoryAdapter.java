/*
 * Record-wine list whose section headers are yellow and whose entries can be deleted; the
 * behaviour is inherited.
 */
package biz.solvalor.winewoo.adapters;

import android.content.Context;

import biz.solvalor.kbcomponents.views.listview.KBListView;
import biz.solvalor.winewoo.R;

public class HistoryAdapter extends RecordWineAdapter {
	public HistoryAdapter(Context ctx, KBListView listView) {
        super(ctx, listView, ctx.getResources().getColor(R.color.yellow), true);
	}

}
