/*
 * Extends UserCommentsFragment to fill in its arguments, services and view fields, and moves some
 * of its calls onto the main thread. onCreate runs init_ while this fragment's own notifier is
 * installed, so the fragment registers as a view listener, reads its arguments and gets the REST
 * provider and adapter before the parent's onCreate runs. After the view is created, the notifier
 * calls onViewChanged, which binds the views, hooks search typing to onSearch and then runs the
 * parent's setup methods. FragmentBuilder_ writes arguments under the same keys that
 * injectFragmentArguments_ reads back.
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
import biz.solvalor.winewoo.adapters.UserCommentAdapter_;
import biz.solvalor.winewoo.rest.RestProvider_;
import biz.solvalor.winewoo.views.VintageHeaderView;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserCommentsFragment_
    extends UserCommentsFragment
    implements HasViews, OnViewChangedListener
{

    public final static String SEARCH_PARAMS_ARG = "searchParams";
    public final static String PULLABLE_ARG = "pullable";
    public final static String PAGINABLE_ARG = "paginable";
    public final static String SEARCHABLE_ARG = "searchable";
    /**
     * Holds the root view from onCreateView until onDestroyView, and findViewById searches inside
     * it.
     */
    private View contentView_;
    /**
     * Only this fragment registers with this notifier, so notifyViewChanged reaches onViewChanged
     * and no other listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread created
     * the fragment.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one so that registerOnViewChangedListener in init_
        // attaches to it; init_ runs before super.onCreate so the injected fields are set when the
        // parent's onCreate reads them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so other objects being set up at the
        // same time keep their own.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then find
        // nothing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build its own view; the layout is inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.user_comments_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown so later lookups return null rather than views from
        // the destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mRestProvider = RestProvider_.getInstance_(getActivity());
        mUserCommentAdapter = UserCommentAdapter_.getInstance_(getActivity());
        initServices();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, after the parent's onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserCommentsFragment_.FragmentBuilder_ builder() {
        return new UserCommentsFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        loadingView = ((GoogleProgressBar) hasViews.findViewById(R.id.loadin_view));
        refreshContainer = ((SwipeRefreshLayout) hasViews.findViewById(R.id.search_refresh_container));
        iconPlaceholder = ((KBTextView) hasViews.findViewById(R.id.search_icon_placeholder));
        searchText = ((KBEditText) hasViews.findViewById(R.id.search_edit_text));
        listView = ((ListView) hasViews.findViewById(R.id.search_list_view));
        searchViewContainer = ((FrameLayout) hasViews.findViewById(R.id.search_view_container));
        loadingContainer = ((FrameLayout) hasViews.findViewById(R.id.loading_container));
        mSearchEditTextContainer = ((FrameLayout) hasViews.findViewById(R.id.search_edit_text_container));
        mHeader = ((VintageHeaderView) hasViews.findViewById(R.id.vintage_header));
        // Looks up the same id as searchText again as a TextView; if the layout lacks it, no
        // watcher is attached.
        final TextView view = ((TextView) hasViews.findViewById(R.id.search_edit_text));
        if (view!= null) {
            view.addTextChangedListener(new TextWatcher() {


                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every text change, keystrokes included, and passes the full current
                    // text.
                    UserCommentsFragment_.this.onSearch(s);
                }

                public void afterTextChanged(Editable s) {
                }

            }
            );
        }
        // Runs after all view fields are bound, in this order: main fragment, search, then general
        // init.
        initMainFragment();
        initSearch();
        init();
    }

    /**
     * A key is applied only when present, so a missing argument leaves the field's default; no
     * arguments at all changes nothing.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(SEARCH_PARAMS_ARG)) {
                searchParams = ((HashMap<String, Object> ) args_.getSerializable("searchParams"));
            }
            if (args_.containsKey(PULLABLE_ARG)) {
                pullable = args_.getBoolean("pullable");
            }
            if (args_.containsKey(PAGINABLE_ARG)) {
                paginable = args_.getBoolean("paginable");
            }
            if (args_.containsKey(SEARCHABLE_ARG)) {
                searchable = args_.getBoolean("searchable");
            }
        }
    }

    @Override
    public void triggerSearch(final CharSequence text) {
        // Each call schedules its own search 500 ms later with that call's text; earlier pending
        // searches are not removed, so typing "ab" runs a search for "a" and then one for "ab".
        handler_.postDelayed(new Runnable() {


            public void run() {
                UserCommentsFragment_.super.triggerSearch(text);
            }

        }
        , 500);
    }

    @Override
    public void showBasicAlert(final String title, final String message) {
        // Called on the main thread it runs at once; from any other thread it is queued on the
        // main handler and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBasicAlert(title, message);
        } else {
            handler_.post(new Runnable() {


                public void run() {
                    UserCommentsFragment_.super.showBasicAlert(title, message);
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
            // Same thread rule as showBasicAlert, so loading state only changes on the UI thread.
            handler_.post(new Runnable() {


                public void run() {
                    UserCommentsFragment_.super.triggerLoading(display);
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserCommentsFragment_.FragmentBuilder_, UserCommentsFragment>
    {


        @Override
        public UserCommentsFragment build() {
            // Arguments are attached before the fragment is returned, so they are in place by the
            // time onCreate reads them.
            UserCommentsFragment_ fragment_ = new UserCommentsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored as Serializable and cast back to HashMap<String, Object> when read.
         */
        public UserCommentsFragment_.FragmentBuilder_ searchParams(HashMap<String, Object> searchParams) {
            args.putSerializable("searchParams", searchParams);
            return this;
        }

        public UserCommentsFragment_.FragmentBuilder_ pullable(boolean pullable) {
            args.putBoolean("pullable", pullable);
            return this;
        }

        public UserCommentsFragment_.FragmentBuilder_ paginable(boolean paginable) {
            args.putBoolean("paginable", paginable);
            return this;
        }

        public UserCommentsFragment_.FragmentBuilder_ searchable(boolean searchable) {
            args.putBoolean("searchable", searchable);
            return this;
        }

    }

}
