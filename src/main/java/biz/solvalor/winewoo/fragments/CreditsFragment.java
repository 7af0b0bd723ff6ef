/*
 * Shows the credits page in a web view, loading the URL passed as a fragment argument.
 */
package biz.solvalor.winewoo.fragments;

import android.webkit.WebView;

import biz.solvalor.kbcomponents.fragments.KBWebFragment;
import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.web_layout)
public class CreditsFragment extends KBWebFragment {

    @ViewById(R.id.web_view)
    WebView mWebView;

    @FragmentArg
    String url;

    @AfterViews
    void init() {


        getActivity().setTitle(getString(R.string.credits_title));

        setWebView(mWebView, getDefaultClient());
        // The web view and its client are set before loading, so url is loaded with that client.
        loadUrl(url);
    }
}
