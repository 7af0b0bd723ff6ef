/*
 * Shows a section with a rating bar on the app's background color; bind sets the displayed rating.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.favorites_section)
public class FavoritesSectionView extends RelativeLayout {

    @ViewById(R.id.wine_rating)
    RatingBar mRatingBar;

    public FavoritesSectionView(Context context) {
        super(context);
        initView();
    }

    public FavoritesSectionView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        initView();
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.background));
    }

    /**
     * The child views must be bound before this is called, or the rating bar field is null.
     */
    public void bind(float rate) {
        mRatingBar.setRating(rate);
    }
}
