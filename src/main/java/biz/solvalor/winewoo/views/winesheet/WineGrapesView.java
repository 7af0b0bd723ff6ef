package biz.solvalor.winewoo.views.winesheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Grape;
import biz.solvalor.winewoo.utils.ColorUtils;
import biz.solvalor.winewoo.views.PieChartView;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * A pie chart of the grapes with a legend beside it; the i-th grape gets the i-th graph colour
 * in both.
 */
@EViewGroup(R.layout.wine_grapes_view)
public class WineGrapesView extends LinearLayout {
	@ViewById(R.id.grapes_chart)
	PieChartView mChart;

	@ViewById(R.id.grapes_legend)
	LinearLayout mLegend;

	public WineGrapesView(Context context) {
		super(context);
		initView();
	}

	public WineGrapesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOrientation(HORIZONTAL);
	}

	/**
	 * grapes must not be null. A legend line reads "name percentage%", e.g. "Merlot 60%".
	 */
	public void bind(List<Grape> grapes) {
		Context ctx = getContext();
		mChart.refresh();
		mLegend.removeAllViews();
		for (int i = 0; i < grapes.size(); i++) {
			Grape grape = grapes.get(i);
			int color = ColorUtils.peekWineColor(ctx, i);
			mChart.addData(grape.getPercentage(), color);

			WineLegendView legend = WineLegendView_.build(ctx);
			legend.bind(grape.getName() + " " + grape.getPercentage() + "%", color);
			mLegend.addView(legend);
		}
		mChart.repaint();
	}
}
