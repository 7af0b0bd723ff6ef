/*
 * Subclass of PictoVerticalView that inflates picto_vertical_view into itself, binds the title and
 * circle views by id and applies the styled attributes through init. By the time init_ runs, the
 * PictoView constructor has parsed any attributes and the vertical orientation is set; init_ then
 * registers the instance with its own OnViewChangedNotifier. The first onFinishInflate inflates
 * the layout and notifies, and build calls it at once.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBCircleView;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PictoVerticalView_ extends PictoVerticalView
    implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PictoVerticalView_(Context context) {
        super(context);

        init_();
    }

        public PictoVerticalView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Built from code with no AttributeSet, so init falls back to the default circle and text
     * sizes.
     */
    public static PictoVerticalView build(Context context) {
        PictoVerticalView_ instance = new PictoVerticalView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;

            inflate(getContext(), R.layout.picto_vertical_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is restored after registration, so the listener is held only by
        // this instance's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static PictoVerticalView build(Context context, AttributeSet attrs) {
        PictoVerticalView_ instance = new PictoVerticalView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews container) {
        pictoTitle = (TextView) container.findViewById(R.id.picto_title);
        pictoCircle = (KBCircleView) container.findViewById(R.id.picto_circle);
        init();
    }
}
