/*
 * Extends AccountRankView so that the account_rank_view layout is inflated into it once and the
 * three count views are bound to the parent's fields. Construction registers this view with a
 * private OnViewChangedNotifier. onFinishInflate inflates the layout, then fires the notifier so
 * onViewChanged assigns the fields. The static build methods call onFinishInflate immediately, so
 * a view built in code is ready for bind on return.
 */
package biz.solvalor.winewoo.views.account;

import android.content.Context;
import android.util.AttributeSet;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountRankView_
    extends AccountRankView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stays true after the first inflation, so later onFinishInflate calls only forward to the
     * superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AccountRankView_(Context context) {
        super(context);
        init_();
    }

    public AccountRankView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static AccountRankView build(Context context) {
        AccountRankView_ instance = new AccountRankView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.account_rank_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static AccountRankView build(Context context, AttributeSet attrs) {
        AccountRankView_ instance = new AccountRankView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Each field is set on its own, so the order does not matter. bind does not check these views
     * for null, so it needs all three ids to be present in the layout.
     */
    public void onViewChanged(HasViews hasViews) {
        mCellarItem = ((KBTextView) hasViews.findViewById(R.id.account_cellar));
        mFavoritesItem = ((KBTextView) hasViews.findViewById(R.id.account_favorites));
        mNotesItem = ((KBTextView) hasViews.findViewById(R.id.account_notes));
    }

}
