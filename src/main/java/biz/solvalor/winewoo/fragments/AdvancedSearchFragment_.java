/*
 * Drives AdvancedSearchFragment's injection and view binding through the fragment lifecycle.
 * onCreate injects the rest provider and tracker while this fragment's notifier is current.
 * onCreateView keeps the root view, falling back to advanced_search_layout, and onViewCreated
 * fires the notifier so onViewChanged binds the list and loading views and then calls
 * initMainFragment and init. Alerts and loading changes apply directly on the main thread and are
 * posted from other threads.
 */
package biz.solvalor.winewoo.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import biz.solvalor.kbcomponents.views.listview.KBListView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.rest.RestProvider_;
import biz.solvalor.winewoo.trackers.TrackerManager_;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the category list of AdvancedSearchFragment and injects the tracker.
 */
public final class AdvancedSearchFragment_
    extends AdvancedSearchFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view between onCreateView and onDestroyView; findViewById searches only inside it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment as listener on onViewChangedNotifier_ while it is current;
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // No view exists before onCreateView or after onDestroyView, so lookups then return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when AdvancedSearchFragment.onCreateView returns no view of its own.
            contentView_ = inflater.inflate(R.layout.advanced_search_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so lookups made during AdvancedSearchFragment.onDestroyView return
        // null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mRestProvider = RestProvider_.getInstance_(getActivity());
        mTrackerManager = TrackerManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fired after super, once contentView_ holds the view that onViewChanged searches.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchList = ((KBListView) hasViews.findViewById(R.id.advanced_search_list));
        loadingContainer = ((FrameLayout) hasViews.findViewById(R.id.loading_container));
        loadingView = ((GoogleProgressBar) hasViews.findViewById(R.id.loadin_view));
        // Both calls run only after the three view fields are bound, initMainFragment first.
        initMainFragment();
        init();
    }

    @Override
    public void showBasicAlert(final String title, final String message) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBasicAlert(title, message);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    AdvancedSearchFragment_.super.showBasicAlert(title, message);
                }
            });
        }
    }

    @Override
    public void triggerLoading(final boolean display) {
        // Runs immediately on the main thread; from other threads it is posted and applied after
        // the caller returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.triggerLoading(display);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    AdvancedSearchFragment_.super.triggerLoading(display);
                }
            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AdvancedSearchFragment>
    {


        @Override
        public AdvancedSearchFragment build() {
            // Builds AdvancedSearchFragment_ so the binding and injection above apply to fragments
            // made through builder().
            AdvancedSearchFragment_ fragment_ = new AdvancedSearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
