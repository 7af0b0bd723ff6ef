/*
 * Subclass of AuthenticatedItemView that inflates its layout and binds the title and circle views.
 * Each constructor registers the instance on its own notifier. onFinishInflate inflates the layout
 * once and fires that notifier, and onViewChanged then looks up the two child views. Unlike the
 * action tile, nothing else runs after binding. bind must therefore wait until inflation is done,
 * and the build factories ensure that for views created in code.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;

import biz.solvalor.kbcomponents.views.KBCircleView;
import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthenticatedItemView_
    extends AuthenticatedItemView
    implements HasViews,
        OnViewChangedListener
{

    /**
     * Set on first inflation so a second onFinishInflate call, from build and then the inflater,
     * does not add the layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AuthenticatedItemView_(Context context) {
        super(context);
        init_();
    }

    public AuthenticatedItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static AuthenticatedItemView build(Context context) {
        AuthenticatedItemView_ instance = new AuthenticatedItemView_(context);
        // The layout inflater never calls onFinishInflate for a view constructed directly, so
        // build triggers it here.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.authenticated_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The view's notifier is current only while registering, then the previous one is
        // restored, so the listener lands on this view's notifier alone.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static AuthenticatedItemView build(Context context, AttributeSet attrs) {
        AuthenticatedItemView_ instance = new AuthenticatedItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the fields that bind writes to; before this they are null.
        mTitle = ((KBTextView) hasViews.findViewById(R.id.authenticated_item_title));
        mCircle = ((KBCircleView) hasViews.findViewById(R.id.authenticated_item_circle));
    }

}
