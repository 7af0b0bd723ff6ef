/*
 * Fills in the fields of CriterionAppellationFragment and hooks up its views. onCreate makes this
 * instance's notifier current while init_ reads the arguments, fetches the rest provider and the
 * appellation adapter, and calls initServices. onCreateView keeps the root view, and onViewCreated
 * fires the notifier so that onViewChanged binds the views, attaches the list-click and text
 * listeners, then calls initSearch, initMainFragment and initViews in that order. showBasicAlert
 * and triggerLoading are moved onto the main thread, and triggerSearch is deferred.
 * FragmentBuilder_ stores arguments under the same keys that injectFragmentArguments_ reads back.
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
import biz.solvalor.winewoo.adapters.CriterionAppellationAdapter_;
import biz.solvalor.winewoo.rest.RestProvider_;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CriterionAppellationFragment_
        extends CriterionAppellationFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by FragmentBuilder_ and injectFragmentArguments_, so a value written by
     * the builder is found again on creation.
     */
    public static final String CATEGORY_ID_ARG = "categoryId";
    public static final String CATEGORY_COLOR_ARG = "categoryColor";
    public static final String SEARCH_PARAMS_ARG = "searchParams";
    public static final String SEARCHABLE_ARG = "searchable";
    public static final String PULLABLE_ARG = "pullable";
    public static final String PAGINABLE_ARG = "paginable";

    /**
     * Root view from onCreateView, nulled in onDestroyView; findViewById searches only inside it.
     */
    private View contentView_;


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so a runnable posted here runs on the UI thread whatever thread
     * posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. Making ours current means the
        // registerOnViewChangedListener call inside init_ lands in onViewChangedNotifier_, and the
        // last step puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the arguments, rest provider and adapter are already set
        // when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, and the lookups in onViewChanged
     * would then get null.
     */
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins. Otherwise the search layout is inflated with
        // attachToRoot false, which leaves adding it to the container to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.abstract_search_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent teardown, so later lookups return null instead of views from a
        // discarded layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected first and initServices runs last, so initServices can rely on the
        // flags, ids, rest provider and adapter.
        injectFragmentArguments_();
        mRestProvider = RestProvider_.getInstance_(
                getActivity());
        criterionAppellationAdapter = CriterionAppellationAdapter_.getInstance_(
                getActivity());
        initServices();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent call, when contentView_ is set. The notifier then calls
        // onViewChanged with this fragment as the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        refreshContainer = ((SwipeRefreshLayout) hasViews.findViewById(R.id.search_refresh_container));
        searchViewContainer = ((FrameLayout) hasViews.findViewById(R.id.search_view_container));
        searchText = ((KBEditText) hasViews.findViewById(R.id.search_edit_text));
        loadingView = ((GoogleProgressBar) hasViews.findViewById(R.id.loadin_view));
        loadingContainer = ((FrameLayout) hasViews.findViewById(R.id.loading_container));
        iconPlaceholder = ((KBTextView) hasViews.findViewById(R.id.search_icon_placeholder));
        mSearchEditTextContainer = ((FrameLayout) hasViews.findViewById(R.id.search_edit_text_container));
        listView = ((ListView) hasViews.findViewById(R.id.search_list_view));
        {
            if (listView != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        // The clicked adapter item is cast to String before it reaches
                        // onAppellationClick, so the adapter's items must be strings or the cast
                        // throws.
                        CriterionAppellationFragment_.this.onAppellationClick((java.lang.String) parent.getAdapter().getItem(position));
                    }

                });
            }
        }
        // Looks up the same id as searchText again, typed as TextView, only to attach the watcher.
        TextView view = ((TextView) hasViews.findViewById(R.id.search_edit_text));
        {
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                        // Called on every edit with the whole current text, not just the changed
                        // range. The before and after callbacks do nothing.
                        CriterionAppellationFragment_.this.onSearch(charSequence);
                    }

                    @Override
                    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
                    }

                    @Override
                    public void afterTextChanged(final Editable editable) {
                    }
                });
            }
        }
        // These run only after every view field above is assigned, so they may use them.
        initSearch();
        initMainFragment();
        initViews();
    }

    private void injectFragmentArguments_() {
        // A null bundle or a missing key leaves the matching field at its current value.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(PAGINABLE_ARG)) {
                paginable = args_.getBoolean(PAGINABLE_ARG);
            }
            if (args_.containsKey(PULLABLE_ARG)) {
                pullable = args_.getBoolean(PULLABLE_ARG);
            }
            if (args_.containsKey(SEARCHABLE_ARG)) {
                searchable = args_.getBoolean(SEARCHABLE_ARG);
            }
            if (args_.containsKey(SEARCH_PARAMS_ARG)) {
                // Unchecked cast: whatever Serializable was stored under this key is treated as a
                // HashMap.
                searchParams = (HashMap<String, Object>) args_.getSerializable(SEARCH_PARAMS_ARG);
            }
            if (args_.containsKey(CATEGORY_ID_ARG)) {
                categoryId = args_.getInt(CATEGORY_ID_ARG);
            }
            if (args_.containsKey(CATEGORY_COLOR_ARG)) {
                categoryColor = args_.getInt(CATEGORY_COLOR_ARG);
            }
        }
    }

    @Override
    public void showBasicAlert(
            final java.lang.String title, final java.lang.String message) {
        // On the UI thread the call runs at once. From any other thread it is posted, and the
        // caller returns before the alert appears.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.showBasicAlert(title, message);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    CriterionAppellationFragment_.super.showBasicAlert(title, message);
                }
            });
        }
    }

    @Override
    public void triggerLoading(final boolean display) {
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.triggerLoading(display);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    CriterionAppellationFragment_.super.triggerLoading(display);
                }
            });
        }
    }

    // Runs the search after a 500 ms delay on the main thread
    @Override
    public void triggerSearch(final CharSequence searchWord) {
        // Each call posts its own runnable and none is removed. Three quick keystrokes therefore
        // give three searches, each 500 ms after its own keystroke.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                CriterionAppellationFragment_.super.triggerSearch(searchWord);
            }
        }, 500);
    }

    /**
     * Collects arguments into its args bundle and attaches them to a new fragment in build, before
     * returning it, so that onCreate finds them.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CriterionAppellationFragment> {

        @Override
        public CriterionAppellationFragment build() {
            CriterionAppellationFragment_ fragment_ = new CriterionAppellationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key and returns this so that calls chain, e.g.
         * builder().categoryId(3).searchable(true).build().
         */
        public FragmentBuilder_ paginable(boolean paginable) {
            args.putBoolean(PAGINABLE_ARG, paginable);
            return this;
        }

        public FragmentBuilder_ pullable(boolean pullable) {
            args.putBoolean(PULLABLE_ARG, pullable);
            return this;
        }

        public FragmentBuilder_ searchable(boolean searchable) {
            args.putBoolean(SEARCHABLE_ARG, searchable);
            return this;
        }

        public FragmentBuilder_ searchParams(HashMap<String, Object> searchParams) {
            args.putSerializable(SEARCH_PARAMS_ARG, searchParams);
            return this;
        }

        public FragmentBuilder_ categoryId(int categoryId) {
            args.putInt(CATEGORY_ID_ARG, categoryId);
            return this;
        }

        public FragmentBuilder_ categoryColor(int categoryColor) {
            args.putInt(CATEGORY_COLOR_ARG, categoryColor);
            return this;
        }

    }

}
