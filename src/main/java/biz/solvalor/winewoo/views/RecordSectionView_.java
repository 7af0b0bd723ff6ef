package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates record_section into this view and assigns mTitle.
 */
public final class RecordSectionView_
    extends RecordSectionView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RecordSectionView_(Context context) {
        super(context);
        init_();
    }

    public RecordSectionView_(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        init_();
    }

    /**
     * A view built in code never receives onFinishInflate, so it is called here to inflate
     * record_section and bind the children.
     */
    public static RecordSectionView build(Context context) {
        RecordSectionView_ instance = new RecordSectionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag inflates the layout only once, even when the framework also calls this.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.record_section, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers with this view's own notifier, then restores the previous static one.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static RecordSectionView build(Context context, AttributeSet attrsSet) {
        RecordSectionView_ instance = new RecordSectionView_(context, attrsSet);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitle = ((TextView) hasViews.findViewById(R.id.section_text));
    }

}
