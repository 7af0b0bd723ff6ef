/*
 * Extends PendingScanFragment to wire in its dependencies, arguments and views, and to move some
 * calls onto the main thread. During onCreate, init_ runs while this fragment's own
 * OnViewChangedNotifier is installed, so it registers as a listener there; it then reads the
 * argument Bundle into fields, fetches the singleton managers and the adapter, and calls
 * initAdapter. Once the view exists, onViewChanged binds the view fields by id, attaches the
 * search text watcher and then calls initSearch, initMainFragment and init, in that order. The
 * overrides of showBasicAlert, triggerLoading, triggerSearch and displayPendingScans hand their
 * work to a main-looper Handler. The nested builder stores arguments under the same keys that
 * injectFragmentArguments_ reads.
 */
package biz.solvalor.winewoo.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBEditText;
import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.PendingScanAdapter_;
import biz.solvalor.winewoo.database.DatabaseManager_;
import biz.solvalor.winewoo.managers.WineManager_;
import biz.solvalor.winewoo.rest.RestProvider_;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PendingScanFragment_
    extends PendingScanFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These are the argument keys; injectFragmentArguments_ and the builder use the same literal
     * strings.
     */
    public static final String PAGINABLE_ARG = "paginable";
    public static final String PULLABLE_ARG = "pullable";
    public static final String SEARCHABLE_ARG = "searchable";
    public static final String SEARCH_PARAMS_ARG = "searchParams";
    /**
     * Holds the root view returned by onCreateView; findViewById reads it and onDestroyView clears
     * it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registration in init_ lands on it, then
        // restores the previous notifier after super.onCreate so later registrations go back to
        // it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields and the adapter already exist when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // There is no view before onCreateView or after onDestroyView, so lookups return null
        // then.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build its own view; abstract_search_layout is inflated only when it
        // returns null, and it is not attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.abstract_search_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the super call, so findViewById returns null from this point on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mRestProvider = RestProvider_.getInstance_(getActivity());
        mDatabaseManager = DatabaseManager_.getInstance_(getActivity());
        mWineManager = WineManager_.getInstance_(getActivity());
        pendingScanAdapter = PendingScanAdapter_.getInstance_(getActivity());
        // Called after the adapter has been assigned on the line above, which it may depend on.
        initAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after super.onViewCreated, so views are bound once the parent
        // has handled the view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id, and the cast throws
        // ClassCastException when the view has a different type.
        searchViewContainer = ((FrameLayout) hasViews.findViewById(R.id.search_view_container));
        listView = ((ListView) hasViews.findViewById(R.id.search_list_view));
        refreshContainer = ((SwipeRefreshLayout) hasViews.findViewById(R.id.search_refresh_container));
        loadingContainer = ((FrameLayout) hasViews.findViewById(R.id.loading_container));
        loadingView = ((GoogleProgressBar) hasViews.findViewById(R.id.loadin_view));
        mSearchEditTextContainer = ((FrameLayout) hasViews.findViewById(R.id.search_edit_text_container));
        searchText = ((KBEditText) hasViews.findViewById(R.id.search_edit_text));
        iconPlaceholder = ((KBTextView) hasViews.findViewById(R.id.search_icon_placeholder));
        {
            // Looks up the same id as searchText again, as a TextView; every text change passes
            // the whole current text to onSearch.
            TextView view = ((TextView) hasViews.findViewById(R.id.search_edit_text));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        PendingScanFragment_.this.onSearch(s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        // These three run only after every view field is bound and the watcher is attached.
        initSearch();
        initMainFragment();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A field is overwritten only when its key is in the bundle, so absent keys keep the
            // parent's default value.
            if (args_.containsKey("pullable")) {
                pullable = args_.getBoolean("pullable");
            }
            if (args_.containsKey("searchParams")) {
                // Unchecked cast; a serializable value that is not a HashMap throws
                // ClassCastException here.
                searchParams = ((HashMap<String, Object> ) args_.getSerializable("searchParams"));
            }
            if (args_.containsKey("searchable")) {
                searchable = args_.getBoolean("searchable");
            }
            if (args_.containsKey("paginable")) {
                paginable = args_.getBoolean("paginable");
            }
        }
    }

    @Override
    public void showBasicAlert(final String title, final String message) {
        // On the main thread the call runs at once; from any other thread it is posted and runs
        // later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBasicAlert(title, message);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    PendingScanFragment_.super.showBasicAlert(title, message);
                }

            }
            );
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
                    PendingScanFragment_.super.triggerLoading(display);
                }

            }
            );
        }
    }

    @Override
    public void triggerSearch(final CharSequence text) {
        // Each call schedules its own search 500 ms later and nothing here removes earlier posts,
        // so three quick keystrokes give three delayed searches.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                PendingScanFragment_.super.triggerSearch(text);
            }

        }
        , 500);
    }

    @Override
    public void displayPendingScans() {
        // Posted even when already on the main thread, so it runs only after the current message
        // has finished.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PendingScanFragment_.super.displayPendingScans();
            }

        }
        );
    }

    /**
     * Collects arguments in args; build creates the fragment and attaches them.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<PendingScanFragment_ .FragmentBuilder_, PendingScanFragment>
    {


        @Override
        public PendingScanFragment build() {
            PendingScanFragment_ fragment_ = new PendingScanFragment_();
            // The arguments are read back in init_ during onCreate, so they must be set before the
            // fragment is added.
            fragment_.setArguments(args);
            return fragment_;
        }

        public PendingScanFragment_ .FragmentBuilder_ pullable(boolean pullable) {
            args.putBoolean("pullable", pullable);
            return this;
        }

        public PendingScanFragment_ .FragmentBuilder_ searchParams(HashMap<String, Object> searchParams) {
            args.putSerializable("searchParams", searchParams);
            return this;
        }

        public PendingScanFragment_ .FragmentBuilder_ searchable(boolean searchable) {
            args.putBoolean("searchable", searchable);
            return this;
        }

        public PendingScanFragment_ .FragmentBuilder_ paginable(boolean paginable) {
            args.putBoolean("paginable", paginable);
            return this;
        }

    }

}
