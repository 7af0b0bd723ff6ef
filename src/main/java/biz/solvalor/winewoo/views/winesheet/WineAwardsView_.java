/*
 * Completes WineAwardsView: the awards layout is inflated straight into the view and mAwardsList
 * is looked up, so bind has a container to add lines to. Each constructor only registers the
 * instance with its own notifier. onFinishInflate inflates once and then fires that notifier,
 * which calls onViewChanged. Use build or XML inflation; a view made by a bare constructor keeps
 * mAwardsList null.
 */
package biz.solvalor.winewoo.views.winesheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates R.layout.wine_awards_view into itself and binds mAwardsList.
 */
public final class WineAwardsView_
        extends WineAwardsView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating, so any later call skips inflation and the layout's children are never
     * added twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WineAwardsView_(Context context) {
        super(context);
        init_();
    }

    public WineAwardsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The framework does not call onFinishInflate on a view created in code, so build calls it
     * right after construction.
     */
    public static WineAwardsView build(Context context) {
        WineAwardsView_ instance = new WineAwardsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.wine_awards_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The shared static notifier is swapped for this view's own only long enough to register,
        // then put back, so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WineAwardsView build(Context context, AttributeSet attrs) {
        WineAwardsView_ instance = new WineAwardsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast requires awards_list to be a LinearLayout in wine_awards_view.
        mAwardsList = (LinearLayout) hasViews.findViewById(R.id.awards_list);
    }
}
