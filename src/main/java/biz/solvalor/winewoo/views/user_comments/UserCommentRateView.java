/*
 * A frame holding one RatingBar that shows a comment's rating.
 */
package biz.solvalor.winewoo.views.user_comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.user_comment_rate_view)
public class UserCommentRateView extends FrameLayout {
    @ViewById(R.id.user_rate_view)
    RatingBar mRatingBar;

    public UserCommentRateView(Context context) {
        super(context);
    }

    public UserCommentRateView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
    }

    /**
     * The value goes straight to setRating, and mRatingBar is bound only after the layout is
     * inflated, so this must not be called before then.
     */
    public void bind(float rate) {
        mRatingBar.setRating(rate);
    }

}
