/*
 * Builds AdvancedSearchItemView rows by inflating R.layout.advanced_search_item into the row
 * itself and then assigning mTitle and mDetail from the inflated views. Each constructor registers
 * the instance with its own OnViewChangedNotifier. onFinishInflate inflates once and fires that
 * notifier, which calls back onViewChanged to look up the views. build creates an instance and
 * calls onFinishInflate right away, so the returned row is ready for bind.
 */
package biz.solvalor.winewoo.views.advanced_search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdvancedSearchItemView_
        extends AdvancedSearchItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation when onFinishInflate runs again after build has already
     * called it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AdvancedSearchItemView_(Context context) {
        super(context);
        init_();
    }

    public AdvancedSearchItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static AdvancedSearchItemView build(Context context) {
        AdvancedSearchItemView_ instance = new AdvancedSearchItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.advanced_search_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in only while registering and the previous one is
        // then restored, so the listener lands on this view's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static AdvancedSearchItemView build(Context context, AttributeSet attrs) {
        AdvancedSearchItemView_ instance = new AdvancedSearchItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitle = ((TextView) hasViews.findViewById(R.id.advanced_search_row_title));
        mDetail = ((TextView) hasViews.findViewById(R.id.advanced_search_row_details));
    }
}
