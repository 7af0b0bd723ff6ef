package biz.solvalor.winewoo.views.advanced_search;

import android.content.Context;
import android.util.AttributeSet;

import biz.solvalor.kbcomponents.views.KBCircleView;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates advanced_search_section into this view and assigns mPicto.
 */
public final class AdvancedSearchSectionView_
    extends AdvancedSearchSectionView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AdvancedSearchSectionView_(Context context) {
        super(context);
        init_();
    }

    public AdvancedSearchSectionView_(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        init_();
    }

    /**
     * A view built in code never receives onFinishInflate, so it is called here to inflate
     * advanced_search_section and bind the children.
     */
    public static AdvancedSearchSectionView build(Context context) {
        AdvancedSearchSectionView_ instance = new AdvancedSearchSectionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag inflates the layout only once, even when the framework also calls this.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.advanced_search_section, this);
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

    public static AdvancedSearchSectionView build(Context context, AttributeSet attrsSet) {
        AdvancedSearchSectionView_ instance = new AdvancedSearchSectionView_(context, attrsSet);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPicto = ((KBCircleView) hasViews.findViewById(R.id.section_picto));
    }

}
