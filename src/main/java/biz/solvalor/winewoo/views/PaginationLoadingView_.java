/*
 * Makes PaginationLoadingView inflate pagination_loading_view into itself. Each constructor
 * registers the view with its own notifier. onFinishInflate, reached from build or from a layout
 * inflater, inflates the layout once and then notifies that notifier, which calls back
 * onViewChanged.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;

import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates pagination_loading_view into this view. There is no field to bind.
 */
public final class PaginationLoadingView_
    extends PaginationLoadingView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second inflation when build has already called onFinishInflate and the framework
     * calls it again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier, so this view's callback is not sent to whichever static notifier is
     * current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PaginationLoadingView_(Context context) {
        super(context);
        init_();
    }

    public PaginationLoadingView_(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        init_();
    }

    /**
     * Calls onFinishInflate directly, since a view created in code never gets it from an inflater.
     */
    public static PaginationLoadingView build(Context context) {
        PaginationLoadingView_ instance = new PaginationLoadingView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as root adds the layout's views as children of this view.
            inflate(getContext(), R.layout.pagination_loading_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier it replaces. It is put back right after
        // registering, so other views under construction keep theirs.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static PaginationLoadingView build(Context context, AttributeSet attrsSet) {
        PaginationLoadingView_ instance = new PaginationLoadingView_(context, attrsSet);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Empty because this view binds no child field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
    }

}
