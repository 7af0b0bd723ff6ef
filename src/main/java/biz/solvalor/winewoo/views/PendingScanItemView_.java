/*
 * Subclass of PendingScanItemView that inflates the pending_scan_item layout into itself, looks up
 * the four child views by id and hooks the remove button to removeClicked. Construction registers
 * the instance with its own OnViewChangedNotifier. The first onFinishInflate inflates the layout
 * and fires that notifier, which calls onViewChanged to fill the fields. The build methods run
 * both steps, so their result is ready for bind.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PendingScanItemView_ extends PendingScanItemView
    implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is added only once, whoever calls it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PendingScanItemView_(Context context) {
        super(context);

        init_();
    }

        public PendingScanItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static PendingScanItemView build(Context context) {
        PendingScanItemView_ instance = new PendingScanItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;

            inflate(getContext(), R.layout.pending_scan_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only for the registration and then restores the
        // previous one, so the listener lands in onViewChangedNotifier_ alone.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static PendingScanItemView build(Context context, AttributeSet attrs) {
        PendingScanItemView_ instance = new PendingScanItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews container) {
        mDate = (TextView) container.findViewById(R.id.pending_scan_date);
        mLocation = (TextView) container.findViewById(R.id.pending_scan_place);
        mRemoveButton = (KBTextView) container.findViewById(R.id.pending_remove_btn);
        mImage = (ImageView) container.findViewById(R.id.pending_image);
        // If the layout has no remove button, no click handler is set and removeClicked is never
        // reached.
        if (mRemoveButton != null) {
            mRemoveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    removeClicked();
                }
            });
        }
    }
}
