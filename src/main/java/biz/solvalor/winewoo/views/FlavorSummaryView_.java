/*
 * Inflates flavor_summary into a FlavorSummaryView and fills its two child fields. Each
 * constructor registers the instance with its own notifier. onFinishInflate inflates only once and
 * then fires that notifier, which calls onViewChanged to look up the fields by id. build covers
 * creation in code, where no inflater calls onFinishInflate.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlavorSummaryView_
    extends FlavorSummaryView
    implements HasViews, OnViewChangedListener
{
    /**
     * Set before the first inflation, so a second onFinishInflate call skips inflating.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FlavorSummaryView_(Context context) {
        super(context);
        init_();
    }

    public FlavorSummaryView_(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        init_();
    }

    /**
     * Returns a view that already has its children, ready for bind.
     */
    public static FlavorSummaryView build(Context context) {
        FlavorSummaryView_ instance = new FlavorSummaryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The layout is added as children of this view itself.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.flavor_summary, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is put back after registering, so only this instance's notifier
        // holds the listener.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static FlavorSummaryView build(Context context, AttributeSet attrsSet) {
        FlavorSummaryView_ instance = new FlavorSummaryView_(context, attrsSet);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Nothing further runs after lookup; both fields are ready for bind.
        emptyFlavorIcon = ((PictoVerticalView) hasViews.findViewById(R.id.flavor_unavailable_icon));
        pictosLayout = ((LinearLayout) hasViews.findViewById(R.id.pictos_layout));
    }
}
