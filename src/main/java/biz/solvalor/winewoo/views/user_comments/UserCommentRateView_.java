package biz.solvalor.winewoo.views.user_comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates user_comment_rate_view into this view and assigns mRatingBar.
 */
public final class UserCommentRateView_
    extends UserCommentRateView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserCommentRateView_(Context context) {
        super(context);
        init_();
    }

    public UserCommentRateView_(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        init_();
    }

    /**
     * A view built in code never receives onFinishInflate, so it is called here to inflate
     * user_comment_rate_view and bind the children.
     */
    public static UserCommentRateView build(Context context) {
        UserCommentRateView_ instance = new UserCommentRateView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag inflates the layout only once, even when the framework also calls this.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.user_comment_rate_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers with this view's own notifier, then restores the previous static one.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static UserCommentRateView build(Context context, AttributeSet attrsSet) {
        UserCommentRateView_ instance = new UserCommentRateView_(context, attrsSet);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRatingBar = ((RatingBar) hasViews.findViewById(R.id.user_rate_view));
    }

}
