/*
 * Drives AccountFragment's injection and view binding through the fragment lifecycle. onCreate
 * makes this fragment's notifier current while init_ registers the listener and fetches four beans
 * from the host activity. onCreateView keeps the root view so findViewById can search it, and
 * onViewCreated fires the notifier, whose onViewChanged binds the views, wires three buttons and
 * runs the init methods. showBasicAlert and triggerLoading run at once on the main thread and are
 * posted from other threads. FragmentBuilder_ builds instances that carry arguments.
 */
package biz.solvalor.winewoo.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.AuthenticatedAdapter_;
import biz.solvalor.winewoo.managers.RegisterManager_;
import biz.solvalor.winewoo.rest.RestProvider_;
import biz.solvalor.winewoo.rest.UploadProvider_;
import biz.solvalor.winewoo.views.account.AccountHeaderView;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the account header and the sign-in gate views, injects the beans and wires the avatar,
 * logout and sign-in buttons.
 */
public final class AccountFragment_
    extends AccountFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view between onCreateView and onDestroyView, null otherwise.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ attach to this fragment's notifier; the
        // previous one is restored after AccountFragment.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by AccountFragment.onCreateView wins; account_layout is inflated only
        // when it returns null, with attachToRoot false since the fragment manager adds the view
        // to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.account_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so findViewById already returns null while
        // AccountFragment.onDestroyView runs.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is non-null here, because onCreate runs after the fragment is attached to
        // its activity.
        mRestProvider = RestProvider_.getInstance_(getActivity());
        mAdapter = AuthenticatedAdapter_.getInstance_(getActivity());
        mRegisterManager = RegisterManager_.getInstance_(getActivity());
        mUploadProvider = UploadProvider_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super, so the lookups in onViewChanged search the contentView_ just stored
        // by onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mHeaderView = ((AccountHeaderView) hasViews.findViewById(R.id.account_header));
        mAuthenticatedView = ((ViewGroup) hasViews.findViewById(R.id.authenticated_view));
        mViewPager = ((ViewPager) hasViews.findViewById(R.id.authenticated_pager));
        mPageIndicators = ((CirclePageIndicator) hasViews.findViewById(R.id.authenticated_indicators));
        loadingContainer = ((FrameLayout) hasViews.findViewById(R.id.loading_container));
        loadingView = ((GoogleProgressBar) hasViews.findViewById(R.id.loadin_view));
        // The three buttons have no field, so one local holds each lookup in turn.
        View view = hasViews.findViewById(R.id.account_avatar);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountFragment_.this.onAvatarClicked();
                }
            });
        }
        view = hasViews.findViewById(R.id.account_logout);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountFragment_.this.onLogoutClicked();
                }
            });
        }
        view = hasViews.findViewById(R.id.authenticated_btn);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountFragment_.this.onAuthentication();
                }
            });
        }
        // Ancestors' @AfterViews methods run first, the nearest one before MainFragment's.
        initAuthentication();
        initMainFragment();
        initSearch();
    }

    @Override
    public void showBasicAlert(final String title, final String message) {
        // On the main thread the alert shows before this returns; from any other thread it is
        // posted and shows later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBasicAlert(title, message);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    AccountFragment_.super.showBasicAlert(title, message);
                }
            });
        }
    }

    @Override
    public void triggerLoading(final boolean display) {
        // Same thread rule as showBasicAlert, so calls made on the main thread take effect
        // immediately and in call order.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.triggerLoading(display);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    AccountFragment_.super.triggerLoading(display);
                }
            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AccountFragment>
    {


        @Override
        public AccountFragment build() {
            // Returns AccountFragment_ rather than AccountFragment, so the injection and binding
            // above take place; args is the Bundle the builder filled.
            AccountFragment_ fragment_ = new AccountFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
