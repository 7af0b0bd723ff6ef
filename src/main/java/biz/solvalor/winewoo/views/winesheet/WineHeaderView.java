package biz.solvalor.winewoo.views.winesheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Flavor;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.views.FlavorSummaryView;
import biz.solvalor.winewoo.views.FoodSummaryView;
import biz.solvalor.winewoo.views.SearchWineItemView;
import biz.solvalor.winewoo.views.user_comments.UserCommentRateView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The full-height first item of the wine sheet: the wine title and label, the user's rate, a
 * flavour and a food summary, and the six section buttons (their clicks are attached by
 * WineSheetAdapter).
 */
@EViewGroup(R.layout.wine_header_view)
public class WineHeaderView extends LinearLayout {

	public interface WineSheetHeaderViewListener {
		void onOpenNotation();

		void goToSection(int sectionId);

		void onZoomLabelDisplayed();
	}

	@ViewById(R.id.wine_title_view)
	WineTitleView mTitleView;

	/**
	 * The search row inside mTitleView; it holds the favourite and cellar icons.
	 */
	@ViewById(R.id.wine_title)
	SearchWineItemView mWineRow;

	@ViewById(R.id.header_rate_view)
	UserCommentRateView mRateView;

	@ViewById(R.id.header_flavors)
	FlavorSummaryView mFlavors;

	@ViewById(R.id.header_foods)
	FoodSummaryView mFoods;

	/**
	 * Weak reference: clicks are dropped once the listener is collected or if none was set.
	 */
	private WeakReference<WineSheetHeaderViewListener> wr_listener;

	public WineHeaderView(Context context) {
		super(context);
		initView();
	}

	public WineHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.white));
	}

	public void setListener(WineSheetHeaderViewListener l) {
		wr_listener = new WeakReference<WineSheetHeaderViewListener>(l);
	}

	/**
	 * wine must not be null. The summaries are filled only when a vintage is selected; the food
	 * card shows the dishes in the pairings section colour.
	 */
	public void bind(Wine wine) {
		mTitleView.bind(wine);
		Vintage vintage = wine.getSelected_vintage();
		if (vintage != null) {
			List<Flavor> flavors = vintage.getTasting_flavors();
			mFlavors.bind(flavors != null ? flavors : Collections.<Flavor>emptyList());
			mFoods.bind(getResources().getString(R.string.dishes), vintage.getTasting_food_dishes(),
					getResources().getColor(Wine.WineData.colors.get(Wine.WineData.SECTION_FLAVORS)));
		}
	}

	public void showFavorite(boolean favorite) {
		mWineRow.showFavorite(favorite);
	}

	public void showCellar(int quantity) {
		mWineRow.showCellar(quantity);
	}

	/**
	 * The rank is out of 10 and the rate view shows 5 stars, so 7.0 shows as 3.5.
	 */
	public void showNote(float rank) {
		mRateView.bind(rank / 2.0f);
	}

	@Click(R.id.wine_label)
	void labelClicked() {
		if (wr_listener != null && wr_listener.get() != null) {
			wr_listener.get().onZoomLabelDisplayed();
		}
	}

	@Click(R.id.header_rate_view)
	void rateClicked() {
		if (wr_listener != null && wr_listener.get() != null) {
			wr_listener.get().onOpenNotation();
		}
	}

	@Click(R.id.header_flavors)
	void flavorsClicked() {
		goToSection(Wine.WineData.SECTION_TASTING);
	}

	@Click(R.id.header_foods)
	void foodsClicked() {
		goToSection(Wine.WineData.SECTION_FLAVORS);
	}

	private void goToSection(int section) {
		if (wr_listener != null && wr_listener.get() != null) {
			wr_listener.get().goToSection(section);
		}
	}
}
