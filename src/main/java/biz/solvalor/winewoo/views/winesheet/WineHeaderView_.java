/*
 * Supplies the view wiring for WineHeaderView: wine_header_view is inflated into the view, its
 * five child fields are looked up, and four click listeners are routed to the parent's handlers.
 * Construction registers the view with its own notifier. onFinishInflate then inflates and fires
 * the notifier, whose onViewChanged callback does the lookups and the listener setup. The handlers
 * read the listener reference only when a click happens, so setListener may be called before or
 * after building.
 */
package biz.solvalor.winewoo.views.winesheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.views.FlavorSummaryView;
import biz.solvalor.winewoo.views.FoodSummaryView;
import biz.solvalor.winewoo.views.SearchWineItemView;
import biz.solvalor.winewoo.views.user_comments.UserCommentRateView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates R.layout.wine_header_view into itself, binds its views and attaches the label, rate and
 * summary click handlers. The six section buttons are wired by WineSheetAdapter, not here.
 */
public final class WineHeaderView_
        extends WineHeaderView
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation and listener setup to the first onFinishInflate call; a second pass would
     * add the layout again and rebind the fields to the new copies.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WineHeaderView_(Context context) {
        super(context);
        init_();
    }

    public WineHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * bind, showFavorite, showCellar and showNote all use the looked-up fields, so they need build
     * or XML inflation to have run first.
     */
    public static WineHeaderView build(Context context) {
        WineHeaderView_ instance = new WineHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.wine_header_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the static notifier in and out means this listener is fired only by this
        // instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WineHeaderView build(Context context, AttributeSet attrs) {
        WineHeaderView_ instance = new WineHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // bind and the show methods use these fields without null checks, so these ids must all
        // exist in wine_header_view.
        mTitleView = (WineTitleView) hasViews.findViewById(R.id.wine_title_view);
        mWineRow = (SearchWineItemView) hasViews.findViewById(R.id.wine_title);
        mRateView = (UserCommentRateView) hasViews.findViewById(R.id.header_rate_view);
        mFlavors = (FlavorSummaryView) hasViews.findViewById(R.id.header_flavors);
        mFoods = (FoodSummaryView) hasViews.findViewById(R.id.header_foods);
        // wine_label sits inside mTitleView; findViewById searches the whole tree.
        View view = hasViews.findViewById(R.id.wine_label);
        // Each listener is attached only when its view was found, so a layout without one of these
        // ids loses that click instead of failing here.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Inside the anonymous class, this is the OnClickListener, so the outer view
                    // is named explicitly to reach the parent's package-private handler.
                    WineHeaderView_.this.labelClicked();
                }
            });
        }
        if (mRateView != null) {
            // header_rate_view was already looked up into mRateView, so the field is reused rather
            // than searched again.
            mRateView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WineHeaderView_.this.rateClicked();
                }
            });
        }
        if (mFlavors != null) {
            mFlavors.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opens the tasting section; the food card below opens the flavours section
                    // instead.
                    WineHeaderView_.this.flavorsClicked();
                }
            });
        }
        if (mFoods != null) {
            mFoods.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WineHeaderView_.this.foodsClicked();
                }
            });
        }
    }
}
