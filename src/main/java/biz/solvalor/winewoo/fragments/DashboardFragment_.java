/*
 * Subclass that supplies what DashboardFragment declares through annotations. It fetches the REST
 * provider and register manager, inflates dashboard_layout, finds the card and loading views,
 * attaches click handlers, and then calls initMainFragment and init once the view exists. The
 * UI-thread methods are overridden: each runs directly when already on the main thread and is
 * otherwise posted to a main-looper Handler. builder() returns a builder whose build() creates
 * this subclass and sets its arguments.
 */
package biz.solvalor.winewoo.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.managers.RegisterManager_;
import biz.solvalor.winewoo.rest.RestProvider_;
import biz.solvalor.winewoo.views.DashboardView;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashboardFragment_
    extends DashboardFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects view listeners during onCreate and notifies them once the view has been created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while init_ registers the fragment, and the
        // previous notifier is then restored, so the registration lands only on this instance's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run before super.onCreate, because DashboardFragment.onCreate already sends
        // requests through mRestProvider, which would otherwise still be unset.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups find nothing
        // outside that window.
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated here only when the superclass returns no view; attachToRoot is false
            // because the fragment manager adds the view to the container.
            contentView_ = inflater.inflate(R.layout.dashboard_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root makes findViewById return null until the next onCreateView.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is non-null here because onCreate runs after onAttach.
        mRestProvider = RestProvider_.getInstance_(getActivity());
        mRegisterManager = RegisterManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment as the source for view lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // loadingContainer and loadingView are inherited fields, bound here together with the
        // cards.
        loadingContainer = ((FrameLayout) hasViews.findViewById(R.id.loading_container));
        loadingView = ((GoogleProgressBar) hasViews.findViewById(R.id.loadin_view));
        mCellarContainer = ((DashboardView) hasViews.findViewById(R.id.dashboard_cellar_container));
        mTopSelectionContainer = ((DashboardView) hasViews.findViewById(R.id.dashboard_top_selection_container));
        mScanContainer = ((DashboardView) hasViews.findViewById(R.id.dashboard_scan_container));
        mAccountContainer = ((DashboardView) hasViews.findViewById(R.id.dashboard_account_container));
        mFeedContainer = ((DashboardView) hasViews.findViewById(R.id.dashboard_feed_container));
        // A listener is attached only to a card the layout actually contains, and each one
        // forwards to the matching click method.
        if (mCellarContainer!= null) {
            mCellarContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DashboardFragment_.this.onCellarClicked();
                }

            });
        }
        if (mFeedContainer!= null) {
            mFeedContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DashboardFragment_.this.onFeedClicked();
                }

            });
        }
        if (mTopSelectionContainer!= null) {
            mTopSelectionContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DashboardFragment_.this.onTopSelectionClicked();
                }

            });
        }
        if (mAccountContainer!= null) {
            mAccountContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DashboardFragment_.this.onAccountClicked();
                }

            });
        }
        if (mScanContainer!= null) {
            mScanContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DashboardFragment_.this.onScanClicked();
                }

            });
        }
        // initMainFragment runs before init, so the superclass setup is finished when the
        // dashboard binds its cards and possibly fetches the user.
        initMainFragment();
        init();
    }

    @Override
    public void showBasicAlert(final String title, final String message) {
        // On the main thread the call runs synchronously; otherwise it is queued on the main
        // looper and the caller returns at once.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBasicAlert(title, message);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    DashboardFragment_.super.showBasicAlert(title, message);
                }
            });
        }
    }

    @Override
    public void triggerLoading(final boolean display) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.triggerLoading(display);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    DashboardFragment_.super.triggerLoading(display);
                }
            });
        }
    }

    @Override
    public void refreshDashboard() {
        // Timer ticks come from the Timer thread, so they take the posted path and the superclass
        // refresh runs later on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refreshDashboard();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    DashboardFragment_.super.refreshDashboard();
                }
            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DashboardFragment>
    {


        @Override
        public DashboardFragment build() {
            // Builds this subclass rather than DashboardFragment, so the injection and view wiring
            // above apply; args holds whatever the builder has collected.
            DashboardFragment_ fragment_ = new DashboardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
