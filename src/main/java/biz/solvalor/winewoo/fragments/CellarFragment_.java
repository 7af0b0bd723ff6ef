/*
 * Adds view lookup, manager injection, click and text listeners, and main-thread dispatch on top
 * of CellarFragment. onCreate fills the REST provider, adapter and manager fields before the
 * superclass runs, and registers this object with its own OnViewChangedNotifier. When the view
 * exists, onViewCreated fires that notifier, and onViewChanged finds each widget by id, attaches
 * listeners and then calls the superclass init hooks. contentView_ is the state every lookup
 * shares: onCreateView sets it and onDestroyView clears it. builder() creates instances that carry
 * an arguments bundle.
 */
package biz.solvalor.winewoo.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.kbcomponents.views.listview.KBListView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.AuthenticatedAdapter_;
import biz.solvalor.winewoo.managers.RegisterManager_;
import biz.solvalor.winewoo.managers.SyncManager_;
import biz.solvalor.winewoo.rest.RestProvider_;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the wine list, its search field and the sign-in gate views, and injects the beans.
 */
public final class CellarFragment_
    extends CellarFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, so onViewChanged runs only when this one fires, not when
     * another component's does.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted alert and loading calls run on the UI thread whichever
     * thread asked for them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Holds the root view between onCreateView and onDestroyView and is null outside that window;
     * findViewById reads it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current lets the registration inside init_ land here. init_ runs
        // before super.onCreate, so the superclass already sees the injected fields. The previous
        // notifier is put back afterwards, so an enclosing component keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before the view exists or after it is destroyed, every lookup returns null, and
        // onViewChanged then skips the listeners that are guarded by null checks.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the superclass takes priority; otherwise the layout is inflated with
        // attachToRoot false, which leaves attaching it to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.record_wine_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root keeps later lookups from returning views of a destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mRestProvider = RestProvider_.getInstance_(getActivity());
        mAdapter = AuthenticatedAdapter_.getInstance_(getActivity());
        mRegisterManager = RegisterManager_.getInstance_(getActivity());
        mSyncManager = SyncManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the superclass hook, so the view fields are still unbound
        // while super.onViewCreated runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; a widget of another type under the same id throws
        // ClassCastException here.
        listView = ((KBListView) hasViews.findViewById(R.id.wine_list_view));
        iconPlaceholder = ((KBTextView) hasViews.findViewById(R.id.search_icon_placeholder));
        searchText = ((EditText) hasViews.findViewById(R.id.wine_search_text));
        mAuthenticatedView = ((ViewGroup) hasViews.findViewById(R.id.authenticated_view));
        mViewPager = ((ViewPager) hasViews.findViewById(R.id.authenticated_pager));
        mPageIndicators = ((CirclePageIndicator) hasViews.findViewById(R.id.authenticated_indicators));
        loadingContainer = ((FrameLayout) hasViews.findViewById(R.id.loading_container));
        loadingView = ((GoogleProgressBar) hasViews.findViewById(R.id.loadin_view));
        View view = hasViews.findViewById(R.id.authenticated_btn);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CellarFragment_.this.onAuthentication();
                }
            });
        }
        // The same view as searchText, looked up again as a TextView for the watcher.
        TextView view2 = ((TextView) hasViews.findViewById(R.id.wine_search_text));
        if (view2 != null) {
            view2.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Receives the whole current text on every change, including pastes and
                    // programmatic setText calls, not just the changed range.
                    CellarFragment_.this.searchTextChanged(s);
                }
            });
        }
        // These hooks run last, so they find every field bound and both listeners attached.
        initAuthentication();
        initMainFragment();
        init();
    }

    @Override
    public void showBasicAlert(final String title, final String message) {
        // On the main thread the call is direct and synchronous; from any other thread it is
        // queued on handler_, and the caller returns before the alert appears.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBasicAlert(title, message);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    // The qualified super call reaches the parent implementation directly instead
                    // of running the thread check again.
                    CellarFragment_.super.showBasicAlert(title, message);
                }
            });
        }
    }

    @Override
    public void triggerLoading(final boolean display) {
        // Dispatches the same way as showBasicAlert; display is final, so the posted runnable uses
        // the value from the moment of the call, and queued calls run in posting order.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.triggerLoading(display);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    CellarFragment_.super.triggerLoading(display);
                }
            });
        }
    }

    /**
     * Collects arguments into the inherited args bundle; build() gives that bundle to a new
     * instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CellarFragment>
    {


        @Override
        public CellarFragment build() {
            CellarFragment_ fragment_ = new CellarFragment_();
            // The arguments are set while the new fragment is not yet attached to any manager.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
