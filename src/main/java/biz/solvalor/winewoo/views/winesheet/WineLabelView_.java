/*
 * Extends WineLabelView so that it fills itself from the wine_label_view layout and sets
 * mLabelImage and mLabelYear to the children found there. Each constructor registers the view with
 * its own notifier. onFinishInflate then inflates the layout once and fires that notifier, which
 * runs onViewChanged. The build factories call onFinishInflate themselves because a view made in
 * code is not finished by a layout inflater, so the fields are set before the instance is
 * returned.
 */
package biz.solvalor.winewoo.views.winesheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBImageView;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WineLabelView_
        extends WineLabelView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a second call (one from build and one from the
     * framework) adds no second copy of the layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WineLabelView_(Context context) {
        super(context);
        init_();
    }

    public WineLabelView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static WineLabelView build(Context context) {
        WineLabelView_ instance = new WineLabelView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The children must exist before the notifier fires, or findViewById in onViewChanged
            // would return null.
            inflate(getContext(), R.layout.wine_label_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register this view, then puts the
        // previous one back so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WineLabelView build(Context context, AttributeSet attrs) {
        WineLabelView_ instance = new WineLabelView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLabelImage = (KBImageView) hasViews.findViewById(R.id.mLabelImage);
        mLabelYear = (TextView) hasViews.findViewById(R.id.mLabelYear);
    }
}
