/*
 * Gives CreditsFragment its web view and its url argument. In onCreate, before the superclass
 * runs, this object registers with its own notifier and url is copied from the arguments bundle.
 * After the view is created, the notifier calls onViewChanged, which binds mWebView and then calls
 * init, so init sees both the url and the view. builder().url(x).build() stores x under the "url"
 * key, and that is where onCreate reads it back.
 */
package biz.solvalor.winewoo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import biz.solvalor.winewoo.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the web view and injects the url argument set through builder().url(...).
 */
public final class CreditsFragment_
    extends CreditsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This key is shared by the builder's url(...) and the argument reader, so both must use the
     * same constant.
     */
    public static final String URL_ARG = "url";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this notifier so the registration in init_ targets it, injects url before
        // super.onCreate, and then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so mWebView would be bound to
        // null outside that span.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the web layout only if the superclass returned no view, with attachToRoot
        // false.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.web_layout, container, false);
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
        // Runs during onCreate, so url is already set when the superclass onCreate and the later
        // init call run.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists, after the superclass hook.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWebView = ((WebView) hasViews.findViewById(R.id.web_view));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments bundle, or with no "url" key in it, url keeps its existing value. A
        // key that is present but mapped to null sets url to null.
        if (args_!= null) {
            if (args_.containsKey(URL_ARG)) {
                url = args_.getString(URL_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CreditsFragment>
    {


        @Override
        public CreditsFragment build() {
            // For example, builder().url("a").build() yields an instance whose arguments hold "a"
            // under "url", and that value becomes url in onCreate.
            CreditsFragment_ fragment_ = new CreditsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ url(String url) {
            args.putString(URL_ARG, url);
            return this;
        }

    }

}
