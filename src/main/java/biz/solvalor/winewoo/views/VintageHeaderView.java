/*
 * Header for a wine sheet that shows a wine's title, its label and the average rating of the
 * selected vintage. bind fills all three from one Wine, and updateRate can refresh the rating
 * alone.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.views.user_comments.UserCommentRateView;
import biz.solvalor.winewoo.views.winesheet.WineLabelView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.vintage_header)
public class VintageHeaderView extends RelativeLayout {

	public VintageHeaderView(Context context) {
		super(context);
	}
	
	public VintageHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@ViewById(R.id.wine_title) SearchWineItemView wineTitle;
	@ViewById(R.id.comment_rate_view) UserCommentRateView mRateView;
	@ViewById(R.id.wine_label) WineLabelView wineLabel;
	
	public void bind(Wine core) {
		this.wineTitle.bind(core, SearchWineItemView.SearchWineStyle.WINE_SHEET);
		Vintage vintage = core.getSelected_vintage();
		// Without a selected vintage only the title is filled; the label and rating keep whatever
		// they showed before.
		if (vintage!= null) {
			this.wineLabel.setClickable(false);
			this.wineLabel.bind(core.getLabelUrl(), vintage.getProduction_year());
			this.updateRate(vintage.getAverage_rank());
		}
	}
	
	public void updateRate(float rank) {
		// Halves the rank before display, e.g. an average rank of 7 becomes 3.5 in the rate view.
		this.mRateView.bind(rank/2.0f);
	}
}
