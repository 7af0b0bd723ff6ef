/*
 * The top of a wine sheet: a white panel with the wine's header row and its label view. bind fills
 * the header in the WINE_SHEET style and shows the label image with the year of the selected
 * vintage.
 */
package biz.solvalor.winewoo.views.winesheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.views.SearchWineItemView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.wine_title_view)
public class WineTitleView extends RelativeLayout {
	@ViewById(R.id.wine_title)
	SearchWineItemView mHeader;

	@ViewById(R.id.wine_label)
	WineLabelView mLabel;

	public WineTitleView(Context context) {
		super(context);
		initView();
	}

	public WineTitleView(Context context, AttributeSet attrsSet) {
		super(context, attrsSet);
		initView();
	}

	private void initView() {
		setBackgroundColor(getResources().getColor(R.color.white));
	}

	public void bind(Wine wine) {
		// A null wine leaves both child views as they were.
		if (wine != null) {
			mHeader.bind(wine, SearchWineItemView.SearchWineStyle.WINE_SHEET);
			Vintage v = wine.getSelected_vintage();
			// Without a selected vintage the label is not rebound and keeps whatever it showed
			// before.
			if (v != null)
				mLabel.bind(wine.getLabelUrl(), v.getProduction_year());
		}
	}
}
