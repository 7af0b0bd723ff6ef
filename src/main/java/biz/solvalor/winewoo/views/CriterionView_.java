/*
 * Subclass of CriterionView that inflates its layout and binds the picto, title and tick views.
 * Each constructor registers the instance on its own notifier. onFinishInflate inflates once and
 * fires the notifier, which reaches onViewChanged to look up the three views. The build factories
 * call onFinishInflate themselves, because a view created in code never gets it from the inflater.
 * Either bind method needs these fields set first.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CriterionView_
    extends CriterionView
    implements HasViews,
        OnViewChangedListener
{

    /**
     * Stops a repeated onFinishInflate call from adding the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CriterionView_(Context context) {
        super(context);
        init_();
    }

    public CriterionView_(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        init_();
    }

    public static CriterionView build(Context context) {
        CriterionView_ instance = new CriterionView_(context);
        // Inflates and binds at once so the returned row is ready for bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.criterion_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Only while this view's notifier is current does the static call attach the listener to
        // it; restoring the previous one keeps other registrations unaffected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static CriterionView build(Context context, AttributeSet attrsSet) {
        CriterionView_ instance = new CriterionView_(context, attrsSet);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast relies on the layout's id holding that widget type.
        mIcon = ((ImageView) hasViews.findViewById(R.id.criterion_picto));
        mTitle = ((TextView) hasViews.findViewById(R.id.criterion_title));
        mTick = ((KBTextView) hasViews.findViewById(R.id.criterion_tick));
    }

}
