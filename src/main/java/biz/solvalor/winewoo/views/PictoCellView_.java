/*
 * Subclass of PictoCellView that inflates picto_cell_view into itself and then binds the two
 * column layouts by id. The constructors register the instance with its own OnViewChangedNotifier.
 * The first onFinishInflate inflates the layout and fires the notifier, which calls onViewChanged.
 * The build methods call onFinishInflate right away, so the columns exist before bind is used.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PictoCellView_ extends PictoCellView
    implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs again, whoever calls
     * it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PictoCellView_(Context context) {
        super(context);

        init_();
    }

        public PictoCellView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static PictoCellView build(Context context) {
        PictoCellView_ instance = new PictoCellView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;

            inflate(getContext(), R.layout.picto_cell_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier currently in place, and it is put back right after
        // registering, so only onViewChangedNotifier_ holds this listener.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static PictoCellView build(Context context, AttributeSet attrs) {
        PictoCellView_ instance = new PictoCellView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews container) {
        linearLeft = (LinearLayout) container.findViewById(R.id.col_linear_left);
        linearRight = (LinearLayout) container.findViewById(R.id.col_linear_right);
    }
}
