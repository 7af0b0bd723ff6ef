/*
 * Inflates feed_view into a FeedView, fills its child fields, then runs initFeedView. The
 * constructors register the instance with its own notifier. onFinishInflate then inflates once and
 * fires that notifier, which calls onViewChanged to look up each field by id.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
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

public final class FeedView_
    extends FeedView
    implements HasViews, OnViewChangedListener
{
    /**
     * Guards against inflating the layout twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public FeedView_(Context context) {
        super(context);
        init_();
    }

    public FeedView_(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        init_();
    }

    /**
     * Views made in code get no onFinishInflate from an inflater, so build calls it to load the
     * layout.
     */
    public static FeedView build(Context context) {
        FeedView_ instance = new FeedView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.feed_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in, registers on it, then restores the previous one, so
        // an enclosing view's registration is left undisturbed.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static FeedView build(Context context, AttributeSet attrsSet) {
        FeedView_ instance = new FeedView_(context, attrsSet);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field must be set before initFeedView, which reads mContainer, mTextContainer and
        // mText.
        mContainer = ((RelativeLayout) hasViews.findViewById(R.id.feed_container));
        mDetail = ((TextView) hasViews.findViewById(R.id.feed_detail));
        mTextContainer = ((LinearLayout) hasViews.findViewById(R.id.feed_text_container));
        mIcon = ((KBTextView) hasViews.findViewById(R.id.feed_icon));
        mMedia = ((KBImageView) hasViews.findViewById(R.id.feed_media));
        mName = ((TextView) hasViews.findViewById(R.id.feed_name));
        mPicture = ((KBImageView) hasViews.findViewById(R.id.feed_picture));
        mText = ((KBTextView) hasViews.findViewById(R.id.feed_text));
        initFeedView();
    }
}
