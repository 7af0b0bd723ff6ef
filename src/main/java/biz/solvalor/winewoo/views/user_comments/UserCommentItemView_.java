/*
 * Builds UserCommentItemView rows by inflating R.layout.feed_view into the row itself. It reads
 * the blue color and the note-size dimension from resources, then assigns both the FeedView fields
 * and mNoteContainer from the inflated views. The constructors register the instance on its own
 * OnViewChangedNotifier, and onFinishInflate inflates once and fires it, which calls
 * onViewChanged. build runs that sequence immediately, so the row can be bound as soon as it is
 * returned.
 */
package biz.solvalor.winewoo.views.user_comments;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBImageView;
import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserCommentItemView_ extends UserCommentItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserCommentItemView_(Context context) {
        super(context);
        init_();
    }

    public UserCommentItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static UserCommentItemView build(Context context) {
        UserCommentItemView_ instance = new UserCommentItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // build calls onFinishInflate itself, and a second call must not inflate feed_view again
        // or re-run the init hooks.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.feed_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in only for registration and the previous one is
        // then restored, so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resource values are read in the constructor, before inflation, so they are set before
        // any view callback runs.
        Resources resources_ = this.getContext().getResources();
        noteSize = resources_.getDimension(R.dimen.share_menu_icon);
        blueColor = resources_.getColor(R.color.blue);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserCommentItemView build(Context context, AttributeSet attrs) {
        UserCommentItemView_ instance = new UserCommentItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPicture = ((KBImageView) hasViews.findViewById(R.id.feed_picture));
        mTextContainer = ((LinearLayout) hasViews.findViewById(R.id.feed_text_container));
        mContainer = ((RelativeLayout) hasViews.findViewById(R.id.feed_container));
        mDetail = ((TextView) hasViews.findViewById(R.id.feed_detail));
        mIcon = ((KBTextView) hasViews.findViewById(R.id.feed_icon));
        mName = ((TextView) hasViews.findViewById(R.id.feed_name));
        mMedia = ((KBImageView) hasViews.findViewById(R.id.feed_media));
        mText = ((KBTextView) hasViews.findViewById(R.id.feed_text));
        mNoteContainer = ((LinearLayout) hasViews.findViewById(R.id.feed_note));
        // Both init hooks run only after every field above is assigned, since they use those
        // views. initCommentView comes second, so its visibility changes are applied last.
        initFeedView();
        initCommentView();
    }
}
