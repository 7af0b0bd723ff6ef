/*
 * Extends WineTitleView so that it inflates wine_title_view into itself and sets mHeader and
 * mLabel from the wine_title and wine_label children. The constructors register the view with a
 * notifier of its own. The first onFinishInflate inflates the layout and fires that notifier,
 * which calls onViewChanged. The build factories invoke onFinishInflate directly so that a view
 * made in code has both fields set before bind is used.
 */
package biz.solvalor.winewoo.views.winesheet;

import android.content.Context;
import android.util.AttributeSet;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.views.SearchWineItemView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WineTitleView_
        extends WineTitleView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice if onFinishInflate runs both from build and from
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WineTitleView_(Context context) {
        super(context);
        init_();
    }

    public WineTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static WineTitleView build(Context context) {
        WineTitleView_ instance = new WineTitleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.wine_title_view, this);
            // Fired after inflate so that the lookups in onViewChanged find the two children;
            // before that they would be null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, then restores the old one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WineTitleView build(Context context, AttributeSet attrs) {
        WineTitleView_ instance = new WineTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mHeader = (SearchWineItemView) hasViews.findViewById(R.id.wine_title);
        mLabel = (WineLabelView) hasViews.findViewById(R.id.wine_label);
    }
}
