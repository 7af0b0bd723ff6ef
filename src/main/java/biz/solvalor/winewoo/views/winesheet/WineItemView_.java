/*
 * Completes WineItemView: wine_item_view is inflated into the row, and one callback fills both its
 * own two fields and the three MainItemView fields. Construction registers the row with its
 * private notifier. onFinishInflate inflates once and fires that notifier, which runs
 * onViewChanged. After that, the inherited three-argument bind and the six-argument bind can both
 * be called, and later binds on a recycled row reuse the same children.
 */
package biz.solvalor.winewoo.views.winesheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates R.layout.wine_item_view into itself and binds the inherited MainItemView fields as well
 * as mainTextView and contentLayout.
 */
public final class WineItemView_
        extends WineItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating, so a repeat call cannot add a second copy of the row layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WineItemView_(Context context) {
        super(context);
        init_();
    }

    public WineItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A row made only with a constructor has null fields until onFinishInflate runs, so both build
     * methods call it immediately.
     */
    public static WineItemView build(Context context) {
        WineItemView_ instance = new WineItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.wine_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeat calls where the flag skipped inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier swap makes this registration reach only this row's notifier, leaving the
        // shared slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WineItemView build(Context context, AttributeSet attrs) {
        WineItemView_ instance = new WineItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The inherited fields are assigned here too, because wine_item_view replaces main_item for
        // this class.
        cellBar = hasViews.findViewById(R.id.cell_title_bar);
        // The casts require cell_title and cell_right_content to be TextViews; cellBar stays a
        // plain View and needs no cast.
        titleView = (TextView) hasViews.findViewById(R.id.cell_title);
        rightTextView = (TextView) hasViews.findViewById(R.id.cell_right_content);
        // Must be a KBTextView, because bind calls setCustomFont on it when a font is given.
        mainTextView = (KBTextView) hasViews.findViewById(R.id.cell_main_text);
        // Must be a FrameLayout, because bind clears it and adds the content view on every call.
        contentLayout = (FrameLayout) hasViews.findViewById(R.id.cell_content);
    }
}
