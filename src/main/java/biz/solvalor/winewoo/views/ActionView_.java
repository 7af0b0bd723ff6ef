/*
 * Subclass of ActionView that inflates its layout and binds its child views. Each constructor
 * registers the instance as a listener on its own notifier. onFinishInflate inflates the layout
 * once and fires that notifier, which calls onViewChanged. There the child views are looked up,
 * and ActionView.init applies the stored icon and title. The build factories run this sequence for
 * views created in code.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActionView_
    extends ActionView
    implements HasViews,
        OnViewChangedListener
{

    /**
     * Prevents a second inflation, since onFinishInflate may be called both by build and by the
     * layout inflater.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ActionView_(Context context) {
        super(context);
        init_();
    }

    public ActionView_(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        init_();
    }

    public static ActionView build(Context context) {
        ActionView_ instance = new ActionView_(context);
        // A view created in code never gets onFinishInflate from the inflater, so build calls it
        // to inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.action_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one so the static register call attaches the
        // listener to it. The previous notifier is then restored so later registrations go where
        // they did before.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static ActionView build(Context context, AttributeSet attrsSet) {
        ActionView_ instance = new ActionView_(context, attrsSet);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's ids hold a KBTextView and a TextView; init must come after
        // these assignments.
        mActionIcon = ((KBTextView) hasViews.findViewById(R.id.action_icon));
        mActionTitle = ((TextView) hasViews.findViewById(R.id.action_title));
        init();
    }

}
