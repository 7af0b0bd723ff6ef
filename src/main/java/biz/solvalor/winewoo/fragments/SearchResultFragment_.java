/*
 * Extends SearchResultFragment with the wiring its annotations ask for: it copies fragment
 * arguments into fields, assigns the REST provider, wine adapter and tracker singletons, binds
 * layout views, and moves some calls onto the main thread. onCreate runs init_ (notifier
 * registration, arguments, beans, initServices) before the superclass onCreate. onCreateView keeps
 * the root view. onViewCreated then fires the notifier this fragment registered with during init_,
 * so onViewChanged binds views and listeners and only then runs the setup hooks. FragmentBuilder_
 * writes the same four argument keys that injectFragmentArguments_ reads.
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBEditText;
import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.SearchWineAdapter_;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.rest.RestProvider_;
import biz.solvalor.winewoo.trackers.TrackerManager_;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchResultFragment_
    extends SearchResultFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys; they equal the string literals that FragmentBuilder_ writes and
     * injectFragmentArguments_ reads, so a bundle built by hand with these names is read the same
     * way.
     */
    public final static String PAGINABLE_ARG = "paginable";
    public final static String PULLABLE_ARG = "pullable";
    public final static String SEARCHABLE_ARG = "searchable";
    public final static String SEARCH_PARAMS_ARG = "searchParams";
    /**
     * Root view from onCreateView; null before it and after onDestroyView, which makes
     * findViewById return null in those periods.
     */
    private View contentView_;
    /**
     * Collects the listeners registered while it is the current notifier; it is fired once the
     * views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
     * posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier for the duration of init_ and super.onCreate so the
        // registerOnViewChangedListener call in init_ lands here; the previous notifier is put
        // back afterwards so later registrations go to it again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and beans are set before super.onCreate, so superclass code in onCreate
        // already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through the stored root view, so ids resolve only within this fragment's own
        // layout.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence and abstract_search_layout is only the
        // fallback; attachToRoot is false because the fragment manager adds the returned view to
        // the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.abstract_search_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so later findViewById calls return null instead of views from a destroyed
        // hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Runs during onCreate: listener registration first, then arguments, then beans, and
     * initServices last so it can use the injected adapter; anything initServices assigns replaces
     * values read from arguments.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mRestProvider = RestProvider_.getInstance_(getActivity());
        wineAdapter = SearchWineAdapter_.getInstance_(getActivity());
        mTrackerManager = TrackerManager_.getInstance_(getActivity());
        initServices();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so superclass work there runs before views are bound
        // into fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * For example, builder().searchable(true).searchParams(map).build() yields a fragment whose
     * arguments hold both keys.
     */
    public static SearchResultFragment_.FragmentBuilder_ builder() {
        return new SearchResultFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the inflated layout; only listView
        // and the edit text are null-checked below.
        searchText = ((KBEditText) hasViews.findViewById(R.id.search_edit_text));
        mSearchEditTextContainer = ((FrameLayout) hasViews.findViewById(R.id.search_edit_text_container));
        refreshContainer = ((SwipeRefreshLayout) hasViews.findViewById(R.id.search_refresh_container));
        listView = ((ListView) hasViews.findViewById(R.id.search_list_view));
        searchViewContainer = ((FrameLayout) hasViews.findViewById(R.id.search_view_container));
        iconPlaceholder = ((KBTextView) hasViews.findViewById(R.id.search_icon_placeholder));
        loadingContainer = ((FrameLayout) hasViews.findViewById(R.id.loading_container));
        loadingView = ((GoogleProgressBar) hasViews.findViewById(R.id.loadin_view));
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The clicked position is resolved through the list's own adapter and the item
                    // is cast to Wine, so that adapter must hold Wine items.
                    onWineClick(((Wine) adapterView.getAdapter().getItem(position)));
                }

            }
            );
        }
        {
            // Same view as searchText, looked up again as a plain TextView only to attach the
            // watcher.
            TextView view = ((TextView) hasViews.findViewById(R.id.search_edit_text));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Runs on every edit, once per keystroke or paste, with the full current
                        // text.
                        onSearch(s);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                );
            }
        }
        // Setup hooks run only after all fields and listeners are bound, in this order:
        // initMainFragment, initSearch, init.
        initMainFragment();
        initSearch();
        init();
    }

    private void injectFragmentArguments_() {
        // Null when the fragment was created without arguments; then every field keeps its
        // default.
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each key is read only when present, so an option that was never set leaves the
            // field's existing value.
            if (args_.containsKey("pullable")) {
                pullable = args_.getBoolean("pullable");
            }
            if (args_.containsKey("paginable")) {
                paginable = args_.getBoolean("paginable");
            }
            if (args_.containsKey("searchable")) {
                searchable = args_.getBoolean("searchable");
            }
            if (args_.containsKey("searchParams")) {
                // The cast throws ClassCastException if something other than a HashMap was stored
                // under this key.
                searchParams = ((HashMap<String, Object> ) args_.getSerializable("searchParams"));
            }
        }
    }

    /**
     * Collects options in the inherited args bundle; each setter returns the builder so calls
     * chain.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SearchResultFragment_ .FragmentBuilder_, SearchResultFragment>
    {


        @Override
        public SearchResultFragment build() {
            // Instantiates this subclass so the wiring above runs, while the declared return type
            // stays SearchResultFragment.
            SearchResultFragment_ fragment_ = new SearchResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SearchResultFragment_ .FragmentBuilder_ pullable(boolean pullable) {
            args.putBoolean("pullable", pullable);
            return this;
        }

        public SearchResultFragment_ .FragmentBuilder_ paginable(boolean paginable) {
            args.putBoolean("paginable", paginable);
            return this;
        }

        public SearchResultFragment_ .FragmentBuilder_ searchable(boolean searchable) {
            args.putBoolean("searchable", searchable);
            return this;
        }

        public SearchResultFragment_ .FragmentBuilder_ searchParams(HashMap<String, Object> searchParams) {
            args.putSerializable("searchParams", searchParams);
            return this;
        }

    }

    @Override
    public void triggerLoading(final boolean display) {
        // On the UI thread the superclass runs synchronously; otherwise the call is queued on the
        // main looper and this method returns before the loading state changes.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.triggerLoading(display);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SearchResultFragment_.super.triggerLoading(display);
                }

            }
            );
        }
    }

    @Override
    public void triggerSearch(final CharSequence s) {
        // Always deferred by 500 ms, even on the UI thread. Earlier posts are not removed, so
        // three calls within half a second queue three searches, each run 500 ms after its own
        // call with the text it captured.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                SearchResultFragment_ .super.triggerSearch(s);
            }

        }
, 500);
    }

    @Override
    public void showBasicAlert(final String title, final String msg) {
        // Same thread rule as triggerLoading: called directly on the UI thread, otherwise posted
        // so the alert is built on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBasicAlert(title, msg);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SearchResultFragment_ .super.showBasicAlert(title, msg);
                }

            }
            );
        }
    }

}
