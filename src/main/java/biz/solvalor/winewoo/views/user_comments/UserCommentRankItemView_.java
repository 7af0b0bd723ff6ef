/*
 * Builds UserCommentRankItemView cells by inflating R.layout.user_comment_rank_item into the cell
 * itself and then assigning mIcon and mValue from the result. Each constructor registers
 * onViewChanged with a notifier owned by this instance, and onFinishInflate inflates once and
 * triggers that notifier. build combines construction with the onFinishInflate call, and
 * UserCommentItemView uses it to make each score cell.
 */
package biz.solvalor.winewoo.views.user_comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserCommentRankItemView_
        extends UserCommentRankItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and lookup and the cell
     * holds a single copy of the layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserCommentRankItemView_(Context context) {
        super(context);
        init_();
    }

    public UserCommentRankItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static UserCommentRankItemView build(Context context) {
        UserCommentRankItemView_ instance = new UserCommentRankItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.user_comment_rank_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier, which is swapped in briefly before the
        // previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserCommentRankItemView build(Context context, AttributeSet attrs) {
        UserCommentRankItemView_ instance = new UserCommentRankItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mValue = ((TextView) hasViews.findViewById(R.id.comment_rank_value));
        mIcon = ((TextView) hasViews.findViewById(R.id.comment_rank_icon));
    }
}
