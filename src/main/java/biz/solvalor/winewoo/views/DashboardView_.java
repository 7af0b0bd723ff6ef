/*
 * Subclass of DashboardView that inflates its layout and binds the four child views. Each
 * constructor registers the instance as a listener on its own notifier. onFinishInflate inflates
 * once and fires that notifier, which calls onViewChanged to look up the title, picture, picto and
 * text views. The build factories call onFinishInflate directly so tiles made in code are usable.
 * bind and setPictureUrl depend on these fields being set first.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBCircleView;
import biz.solvalor.kbcomponents.views.KBImageView;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashboardView_
    extends DashboardView
    implements HasViews,
        OnViewChangedListener
{

    /**
     * Makes inflation happen only once, whichever of build or the layout inflater calls
     * onFinishInflate first.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DashboardView_(Context context) {
        super(context);
        init_();
    }

    public DashboardView_(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        init_();
    }

    public static DashboardView build(Context context) {
        DashboardView_ instance = new DashboardView_(context);
        // Without this call a tile created in code would have no layout and null child fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dashboard_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is current only while registering; the previous one is then put
        // back, so other views' registrations keep going to their own notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static DashboardView build(Context context, AttributeSet attrsSet) {
        DashboardView_ instance = new DashboardView_(context, attrsSet);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the id in the layout holds that widget type.
        mTitle = ((TextView) hasViews.findViewById(R.id.dashboard_title));
        mPicture = ((KBImageView) hasViews.findViewById(R.id.dashboard_picture));
        mPicto = ((KBCircleView) hasViews.findViewById(R.id.dashboard_picto));
        mText = ((TextView) hasViews.findViewById(R.id.dashboard_text));
    }

}
