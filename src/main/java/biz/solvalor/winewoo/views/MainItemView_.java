/*
 * Inflates main_item into a MainItemView and looks up its bar, title and right-hand text. The
 * constructors register the instance with its own notifier. The first onFinishInflate call
 * inflates the layout and fires that notifier, which triggers onViewChanged.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainItemView_
    extends MainItemView
    implements HasViews, OnViewChangedListener
{
    /**
     * A later onFinishInflate call skips inflating but still reaches the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MainItemView_(Context context) {
        super(context);
        init_();
    }

    public MainItemView_(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        init_();
    }

    /**
     * Needed for creation in code, where no inflater calls onFinishInflate.
     */
    public static MainItemView build(Context context) {
        MainItemView_ instance = new MainItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Children are inflated into this view itself, then the field lookups run.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.main_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Restores the notifier that was current before, once the listener is registered on this
        // instance's own.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static MainItemView build(Context context, AttributeSet attrsSet) {
        MainItemView_ instance = new MainItemView_(context, attrsSet);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // cellBar needs no cast, since it is used only as a plain View.
        rightTextView = ((TextView) hasViews.findViewById(R.id.cell_right_content));
        cellBar = hasViews.findViewById(R.id.cell_title_bar);
        titleView = ((TextView) hasViews.findViewById(R.id.cell_title));
    }
}
