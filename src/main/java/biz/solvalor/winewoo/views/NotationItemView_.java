/*
 * Inflates notation_item into a NotationItemView, fills the row fields it shares with MainItemView
 * plus the slider, and forwards slider changes to onSliderValueUpdated. The constructors register
 * the instance with its own notifier. onFinishInflate inflates only once and then fires that
 * notifier, which runs onViewChanged.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotationItemView_
    extends NotationItemView
    implements HasViews, OnViewChangedListener
{
    /**
     * Ensures the layout is inflated at most once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NotationItemView_(Context context) {
        super(context);
        init_();
    }

    public NotationItemView_(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        init_();
    }

    /**
     * Creation in code gets no onFinishInflate from an inflater, so build calls it.
     */
    public static NotationItemView build(Context context) {
        NotationItemView_ instance = new NotationItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Children are added to this view before the notifier runs, so the id lookups find them.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.notation_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is restored after registering, so an enclosing view's registration
        // is left untouched.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);

        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static NotationItemView build(Context context, AttributeSet attrsSet) {
        NotationItemView_ instance = new NotationItemView_(context, attrsSet);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The inherited row fields must come from this layout too, since bind and
        // onSliderValueUpdated write to them.
        cellBar = hasViews.findViewById(R.id.cell_title_bar);
        titleView = ((TextView) hasViews.findViewById(R.id.cell_title));
        rightTextView = ((TextView) hasViews.findViewById(R.id.cell_right_content));
        mSlider = ((SeekBar) hasViews.findViewById(R.id.notation_slider));
        SeekBar view = ((SeekBar) hasViews.findViewById(R.id.notation_slider));
        // Without a slider in the layout, no change listener is attached.
        if (view!= null) {
            view.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Forwards every change, including ones set in code, whether or not fromUser is
                // true.
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    NotationItemView_.this.onSliderValueUpdated(seekBar, progress);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }
}
