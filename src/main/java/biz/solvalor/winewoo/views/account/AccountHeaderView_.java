/*
 * Extends AccountHeaderView so that the account_header layout is inflated into it exactly once and
 * its children are wired to the parent's fields. Each constructor registers this view with its own
 * OnViewChangedNotifier, made the static current one for the moment. onFinishInflate then inflates
 * and fires it, which leads to onViewChanged. That method assigns the four fields and then runs
 * initView, which needs mAvatarContainer to be set. The build factories trigger onFinishInflate
 * themselves for instances made in code.
 */
package biz.solvalor.winewoo.views.account;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBImageView;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountHeaderView_
    extends AccountHeaderView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AccountHeaderView_(Context context) {
        super(context);
        init_();
    }

    public AccountHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static AccountHeaderView build(Context context) {
        AccountHeaderView_ instance = new AccountHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        // Set before inflating, so repeated calls skip inflation but still reach the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.account_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static AccountHeaderView build(Context context, AttributeSet attrs) {
        AccountHeaderView_ instance = new AccountHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        mAvatarContainer = ((FrameLayout) hasViews.findViewById(R.id.account_avatar_container));
        mName = ((TextView) hasViews.findViewById(R.id.account_name));
        mAvatar = ((KBImageView) hasViews.findViewById(R.id.account_avatar));
        mRankView = ((AccountRankView) hasViews.findViewById(R.id.account_rank_view));
        // Called only after the lookups, because initView reads mAvatarContainer's background.
        initView();
    }

}
