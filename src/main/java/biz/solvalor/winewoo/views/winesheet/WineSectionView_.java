package biz.solvalor.winewoo.views.winesheet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates wine_section into this view, assigns mTitle, and posts bind to the main thread.
 */
public final class WineSectionView_
    extends WineSectionView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public WineSectionView_(Context context) {
        super(context);
        init_();
    }

    public WineSectionView_(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        init_();
    }

    /**
     * A view built in code never receives onFinishInflate, so it is called here to inflate
     * wine_section and bind the children.
     */
    public static WineSectionView build(Context context) {
        WineSectionView_ instance = new WineSectionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag inflates the layout only once, even when the framework also calls this.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.wine_section, this);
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

    public static WineSectionView build(Context context, AttributeSet attrsSet) {
        WineSectionView_ instance = new WineSectionView_(context, attrsSet);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitle = ((TextView) hasViews.findViewById(R.id.section_title));
    }

    /**
     * bind is @UiThread with the default ENQUEUE propagation: it is always posted, even from the
     * main thread, so the title and colour change only once the main looper runs the post.
     */
    @Override
    public void bind(final String title, final int color) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                WineSectionView_.super.bind(title, color);
            }
        });
    }

}
