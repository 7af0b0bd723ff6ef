/*
 * A FeedsFragment subclass that fills the parent's fields from fragment arguments, shared
 * instances and the inflated layout, then attaches the list-click and search-text listeners. In
 * onCreate, this fragment's notifier is installed while init_ registers this fragment, reads the
 * arguments, fetches the RestProvider and FeedAdapter instances and calls initServices.
 * onCreateView stores the root view, and onViewCreated fires onViewChanged. That binds the views
 * and listeners, then calls initMainFragment, initSearch and init in that order. triggerSearch,
 * showBasicAlert and triggerLoading run their parent versions on the main looper, and
 * FragmentBuilder_ creates instances with those arguments already set.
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
import biz.solvalor.winewoo.adapters.FeedAdapter_;
import biz.solvalor.winewoo.models.Feed;
import biz.solvalor.winewoo.rest.RestProvider_;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedsFragment_
        extends FeedsFragment
        implements HasViews, OnViewChangedListener {

    /**
     * These four keys link the builder setters to injectFragmentArguments_, so a key must be the
     * same on both sides for its value to reach the field.
     */
    public final static String PAGINABLE_ARG = "paginable";
    public final static String PULLABLE_ARG = "pullable";
    public final static String SEARCHABLE_ARG = "searchable";
    public final static String SEARCH_PARAMS_ARG = "searchParams";
    /**
     * Holds the root view from onCreateView until onDestroyView, and findViewById reads from it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that the registerOnViewChangedListener call in init_
        // attaches this fragment to its own notifier. Restoring the previous one afterwards leaves
        // any outer registration undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so the parent's onCreate already sees the injected
        // arguments and instances.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root view, so any lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view. Otherwise abstract_search_layout is inflated with
        // attachToRoot false, because the fragment manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.abstract_search_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // getActivity is usable here because init_ runs from onCreate, after the fragment is
        // attached.
        mRestProvider = RestProvider_.getInstance_(getActivity());
        feedAdapter = FeedAdapter_.getInstance_(getActivity());
        initServices();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // notifyViewChanged calls onViewChanged on each listener registered in init_, which here
        // is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FeedsFragment_.FragmentBuilder_ builder() {
        return new FeedsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks that id. A view of a different type makes
        // the cast throw ClassCastException.
        mSearchEditTextContainer = ((FrameLayout) hasViews.findViewById(R.id.search_edit_text_container));
        loadingContainer = ((FrameLayout) hasViews.findViewById(R.id.loading_container));
        loadingView = ((GoogleProgressBar) hasViews.findViewById(R.id.loadin_view));
        listView = ((ListView) hasViews.findViewById(R.id.search_list_view));
        iconPlaceholder = ((KBTextView) hasViews.findViewById(R.id.search_icon_placeholder));
        searchViewContainer = ((FrameLayout) hasViews.findViewById(R.id.search_view_container));
        refreshContainer = ((SwipeRefreshLayout) hasViews.findViewById(R.id.search_refresh_container));
        searchText = ((KBEditText) hasViews.findViewById(R.id.search_edit_text));
        {
            ListView listView = ((ListView) hasViews.findViewById(R.id.search_list_view));
            if (listView != null) {
                // The click handler is attached only when the list exists, and each click hands
                // the tapped row to onFeedClick.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // The adapter's item at the tapped position is cast to Feed, so the list
                        // adapter must hold Feed objects.
                        final Feed item = ((Feed) adapterView.getAdapter().getItem(position));
                        FeedsFragment_.this.onFeedClick(item);
                    }
                });
            }
        }
        {
            TextView view = ((TextView) hasViews.findViewById(R.id.search_edit_text));
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every edit calls onSearch with the full current text. The before and
                        // after hooks do nothing.
                        FeedsFragment_.this.onSearch(s);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
            }
        }
        // These run only after every view field above is assigned, and in this fixed order.
        this.initMainFragment();
        initSearch();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Only keys that are present overwrite a field, so with no arguments Bundle all four
        // fields keep their defaults.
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
                searchParams = ((HashMap<String, Object>) args_.getSerializable(SEARCH_PARAMS_ARG));
            }
        }
    }

    @Override
    public void triggerSearch(final CharSequence searchString) {
        // Each call posts its own runnable 500 ms later on the main looper, and nothing is
        // removed. For example, calls at 0 ms and 200 ms run the parent search at 500 ms and again
        // at 700 ms.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                FeedsFragment_.super.triggerSearch(searchString);
            }
        }, 500);
    }

    @Override
    public void showBasicAlert(final String title, final String message) {
        // On the main thread the parent runs at once. From any other thread it is posted to the
        // main looper, so the UI work always happens there.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBasicAlert(title, message);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    FeedsFragment_.super.showBasicAlert(title, message);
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
                    FeedsFragment_.super.triggerLoading(display);
                }
            });
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FeedsFragment_.FragmentBuilder_, FeedsFragment> {


        @Override
        public FeedsFragment build() {
            // Arguments are set before the fragment is attached, so injectFragmentArguments_ finds
            // them in onCreate.
            FeedsFragment_ fragment_ = new FeedsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes under its matching key and returns this, so calls can be chained
         * before build.
         */
        public FeedsFragment_.FragmentBuilder_ paginable(boolean paginable) {
            args.putBoolean(PAGINABLE_ARG, paginable);
            return this;
        }

        public FeedsFragment_.FragmentBuilder_ pullable(boolean pullable) {
            args.putBoolean(PULLABLE_ARG, pullable);
            return this;
        }

        public FeedsFragment_.FragmentBuilder_ searchable(boolean searchable) {
            args.putBoolean(SEARCHABLE_ARG, searchable);
            return this;
        }

        public FeedsFragment_.FragmentBuilder_ searchParams(HashMap<String, Object> searchParams) {
            args.putSerializable(SEARCH_PARAMS_ARG, searchParams);
            return this;
        }

    }

}
