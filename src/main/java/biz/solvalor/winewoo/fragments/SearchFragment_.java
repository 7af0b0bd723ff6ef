/*
 * Wires the annotated SearchFragment into a working fragment. onCreate reads the fragment
 * arguments into fields and fetches the adapter and REST provider. Once the view exists,
 * onViewChanged looks up every view, attaches the click, focus, item and text listeners, then runs
 * the init methods. The nested builder writes the same argument keys that injectFragmentArguments_
 * reads. Alerts and loading changes are moved onto the main thread, and searches run half a second
 * after they are requested.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBCircleView;
import biz.solvalor.kbcomponents.views.KBEditText;
import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.SearchWineAdapter_;
import biz.solvalor.winewoo.models.Module.ModuleType;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.rest.RestProvider_;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchFragment_
    extends SearchFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_; a value written
     * under one key must be read under the same key.
     */
    public static final String PAGINABLE_ARG = "paginable";
    public static final String PULLABLE_ARG = "pullable";
    public static final String SEARCHABLE_ARG = "searchable";
    public static final String SEARCH_PARAMS_ARG = "searchParams";
    public static final String SEARCH_TYPE_ARG = "searchType";
    /**
     * Listeners registered during onCreate land here, and notifyViewChanged in onViewCreated calls
     * them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own one so that
        // registerOnViewChangedListener in init_ registers here, then restored after
        // super.onCreate. Arguments and beans are set before super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through the fragment's own view, so they return null before onCreateView and
        // after onDestroyView.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins. The layout is only inflated when super returns null,
        // and it is not attached, since the fragment manager adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.search_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view here makes findViewById return null for a destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * initServices runs after the adapter and REST provider are assigned.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        wineAdapter = SearchWineAdapter_.getInstance_(getActivity());
        mRestProvider = RestProvider_.getInstance_(getActivity());
        initServices();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Passes this fragment as the view source to the listeners registered in init_, which
        // triggers onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchFragment_.FragmentBuilder_ builder() {
        return new SearchFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up again on every notification; views absent from the layout come
        // back null.
        mSearchEditTextContainer = ((FrameLayout) hasViews.findViewById(R.id.search_edit_text_container));
        searchText = ((KBEditText) hasViews.findViewById(R.id.search_edit_text));
        iconPlaceholder = ((KBTextView) hasViews.findViewById(R.id.search_icon_placeholder));
        loadingView = ((GoogleProgressBar) hasViews.findViewById(R.id.loadin_view));
        listView = ((ListView) hasViews.findViewById(R.id.search_list_view));
        loadingContainer = ((FrameLayout) hasViews.findViewById(R.id.loading_container));
        refreshContainer = ((SwipeRefreshLayout) hasViews.findViewById(R.id.search_refresh_container));
        searchViewContainer = ((FrameLayout) hasViews.findViewById(R.id.search_view_container));
        mAdvancedSearchPreview = ((LinearLayout) hasViews.findViewById(R.id.search_preview_advanced_search));
        mScanPreviewName = ((TextView) hasViews.findViewById(R.id.search_preview_scan_name));
        mCenterOverlayButton = ((KBCircleView) hasViews.findViewById(R.id.search_overlay_center));
        mSeparator = ((View) hasViews.findViewById(R.id.search_separator));
        mAdvancedSearchPreviewName = ((TextView) hasViews.findViewById(R.id.search_preview_advanced_search_name));
        mScanPreview = ((LinearLayout) hasViews.findViewById(R.id.search_preview_scan));
        mSearchOverlay = ((RelativeLayout) hasViews.findViewById(R.id.search_overlay));
        // Bound to the same view as searchViewContainer above, search_view_container.
        mSearchContainer = ((FrameLayout) hasViews.findViewById(R.id.search_view_container));
        mLeftOverlayButton = ((KBCircleView) hasViews.findViewById(R.id.search_overlay_left));
        mRightOverlayButton = ((KBCircleView) hasViews.findViewById(R.id.search_overlay_right));
        // Listeners are only attached to views that were found, so a layout without one of them
        // simply has no handler for it.
        if (mScanPreview!= null) {
            mScanPreview.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchFragment_.this.onScanPreviewClick();
                }
            });
        }
        if (mAdvancedSearchPreview!= null) {
            mAdvancedSearchPreview.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchFragment_.this.onAdvancedSearchPreviewClick();
                }
            });
        }
        if (mCenterOverlayButton!= null) {
            mCenterOverlayButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchFragment_.this.onCenterButtonClick();
                }
            });
        }
        if (mRightOverlayButton!= null) {
            mRightOverlayButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchFragment_.this.onRightButtonClick();
                }
            });
        }
        if (mLeftOverlayButton!= null) {
            mLeftOverlayButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchFragment_.this.onLeftButtonClick();
                }
            });
        }
        if (searchText!= null) {
            searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // hasFocus is not passed on, so the handler runs on losing focus as well as on
                    // gaining it.
                    SearchFragment_.this.onFocusChanged();
                }
            });
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each item is cast to Wine before onWineClick receives it.
                    SearchFragment_.this.onWineClick(((Wine) parent.getAdapter().getItem(position)));
                }
            });
        }
        // The search field is looked up again as a TextView for the text watcher.
        TextView view2 = ((TextView) hasViews.findViewById(R.id.search_edit_text));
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
                    // onSearch receives the whole current text on every change, whether typed or
                    // set in code.
                    SearchFragment_.this.onSearch(s);
                }
            });
        }
        // These run only after every field above is bound. SearchFragment's init runs last, and it
        // needs searchText and the preview views.
        initSearch();
        initMainFragment();
        init();
    }

    private void injectFragmentArguments_() {
        // A missing bundle or key leaves the field at its default, so only arguments that were set
        // override it. searchParams and searchType come back from their serialized form by cast.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(SEARCHABLE_ARG)) {
                searchable = args_.getBoolean(SEARCHABLE_ARG);
            }
            if (args_.containsKey(SEARCH_PARAMS_ARG)) {
                searchParams = ((HashMap<String, Object> ) args_.getSerializable(SEARCH_PARAMS_ARG));
            }
            if (args_.containsKey(PAGINABLE_ARG)) {
                paginable = args_.getBoolean(PAGINABLE_ARG);
            }
            if (args_.containsKey(PULLABLE_ARG)) {
                pullable = args_.getBoolean(PULLABLE_ARG);
            }
            if (args_.containsKey(SEARCH_TYPE_ARG)) {
                searchType = ((ModuleType) args_.getSerializable(SEARCH_TYPE_ARG));
            }
        }
    }

    @Override
    public void showBasicAlert(final String title, final String message) {
        // Called on the main thread, it shows the alert at once; from any other thread it is
        // posted to the main looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBasicAlert(title, message);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SearchFragment_.super.showBasicAlert(title, message);
                }
            });
        }
    }

    @Override
    public void triggerSearch(final CharSequence text) {
        // Every call waits 500 ms on the main thread, even when made from the main thread itself,
        // and earlier posts are not cancelled. Three calls made 100 ms apart run three searches,
        // at 500, 600 and 700 ms.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                SearchFragment_.super.triggerSearch(text);
            }
        }, 500);
    }

    @Override
    public void triggerLoading(final boolean showLoading) {
        // Same thread rule as showBasicAlert: it runs directly on the main thread and is posted
        // otherwise.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.triggerLoading(showLoading);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SearchFragment_.super.triggerLoading(showLoading);
                }
            });
        }
    }

    /**
     * Collects arguments in the inherited args bundle; each setter returns the builder for
     * chaining.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SearchFragment_.FragmentBuilder_, SearchFragment>
    {


        @Override
        public SearchFragment build() {
            // build returns the SearchFragment_ subclass rather than the base class, so the wiring
            // above takes effect; the bundle becomes its arguments.
            SearchFragment_ fragment_ = new SearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SearchFragment_.FragmentBuilder_ searchable(boolean searchable) {
            args.putBoolean(SEARCHABLE_ARG, searchable);
            return this;
        }

        public SearchFragment_.FragmentBuilder_ searchParams(HashMap<String, Object> searchParams) {
            args.putSerializable(SEARCH_PARAMS_ARG, searchParams);
            return this;
        }

        public SearchFragment_.FragmentBuilder_ paginable(boolean paginable) {
            args.putBoolean(PAGINABLE_ARG, paginable);
            return this;
        }

        public SearchFragment_.FragmentBuilder_ pullable(boolean pullable) {
            args.putBoolean(PULLABLE_ARG, pullable);
            return this;
        }

        public SearchFragment_.FragmentBuilder_ searchType(ModuleType searchType) {
            args.putSerializable(SEARCH_TYPE_ARG, searchType);
            return this;
        }

    }

}
