/*
 * Extends WineLegendView so that it inflates wine_legend_view into itself and points mBox and
 * mTitle at the legend_box and legend_title children. The constructors register the view with a
 * notifier that belongs to this instance. The first onFinishInflate adds the layout and fires the
 * notifier, which calls onViewChanged to look up the children. The build factories run that step
 * themselves so callers who create the view in code get it ready for bind.
 */
package biz.solvalor.winewoo.views.winesheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WineLegendView_
        extends WineLegendView
        implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated again when onFinishInflate is reached more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WineLegendView_(Context context) {
        super(context);
        init_();
    }

    public WineLegendView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static WineLegendView build(Context context) {
        WineLegendView_ instance = new WineLegendView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.wine_legend_view, this);
            // Runs only after inflate, so that onViewChanged can find both children in this view.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is restored right away, so registration affects only this
        // instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WineLegendView build(Context context, AttributeSet attrs) {
        WineLegendView_ instance = new WineLegendView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mBox = hasViews.findViewById(R.id.legend_box);
        mTitle = (TextView) hasViews.findViewById(R.id.legend_title);
    }
}
