/*
 * Extends VintageHeaderView so that the vintage_header layout is inflated into it once and its
 * three child views are assigned to the parent's fields. The constructors register this instance
 * with a private OnViewChangedNotifier. onFinishInflate inflates the layout and fires that
 * notifier, which calls onViewChanged to look up the children. The build methods call
 * onFinishInflate immediately for views made in code, so bind can be used on the returned
 * instance.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.views.user_comments.UserCommentRateView;
import biz.solvalor.winewoo.views.winesheet.WineLabelView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VintageHeaderView_
    extends VintageHeaderView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public VintageHeaderView_(Context context) {
        super(context);
        init_();
    }

    public VintageHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static VintageHeaderView build(Context context) {
        VintageHeaderView_ instance = new VintageHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        // The flag stops the layout from being inflated twice when onFinishInflate is reached both
        // from build and from the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.vintage_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static VintageHeaderView build(Context context, AttributeSet attrs) {
        VintageHeaderView_ instance = new VintageHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Only assigns the fields. Calling bind in the parent before this has run would find them
     * still null.
     */
    public void onViewChanged(HasViews hasViews) {
        wineTitle = ((SearchWineItemView) hasViews.findViewById(R.id.wine_title));
        mRateView = ((UserCommentRateView) hasViews.findViewById(R.id.comment_rate_view));
        wineLabel = ((WineLabelView) hasViews.findViewById(R.id.wine_label));
    }

}
