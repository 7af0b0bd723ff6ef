/*
 * Subclass that inflates R.layout.producer_picto_info_view into itself and then fills the two
 * column fields by id, through the AndroidAnnotations OnViewChangedNotifier. Instances come from
 * build, which calls onFinishInflate immediately, so the columns exist before drawInformation adds
 * cells to them.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProducerPictoInfoView_ extends ProducerPictoInfoView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate runs again, for example after
     * build has already called it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProducerPictoInfoView_(Context context) {
        super(context);
        init_();
    }

    public ProducerPictoInfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ProducerPictoInfoView build(Context context) {
        ProducerPictoInfoView_ instance = new ProducerPictoInfoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.producer_picto_info_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this view's notifier in as the current static one, registers this view with it,
        // then restores the previous notifier. This keeps the registration from landing in a
        // notifier that belongs to an enclosing component.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ProducerPictoInfoView build(Context context, AttributeSet attrs) {
        ProducerPictoInfoView_ instance = new ProducerPictoInfoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is not in the inflated layout, and drawInfoCell
        // would then fail when it adds a view.
        linearRight = ((LinearLayout) hasViews.findViewById(R.id.col_linear_right));
        linearLeft = ((LinearLayout) hasViews.findViewById(R.id.col_linear_left));
    }

}
