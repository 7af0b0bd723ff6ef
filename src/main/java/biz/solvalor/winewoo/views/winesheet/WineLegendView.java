/*
 * A horizontal row for a chart legend that shows a coloured box next to a title. The box and title
 * are found through the layout named in the annotation.
 */
package biz.solvalor.winewoo.views.winesheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.wine_legend_view)
public class WineLegendView extends LinearLayout {
	@ViewById(R.id.legend_title)
	TextView mTitle;

	@ViewById(R.id.legend_box)
	View mBox;

	public WineLegendView(Context context) {
		super(context);
		initView();
	}

	public WineLegendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		setOrientation(HORIZONTAL);
	}

	/**
	 * mBox and mTitle stay null until the subclass has inflated the layout, so this must run after
	 * onFinishInflate or it throws.
	 */
	public void bind(String title, int color) {
		mBox.setBackgroundColor(color);
		mTitle.setText(title);
	}


}
