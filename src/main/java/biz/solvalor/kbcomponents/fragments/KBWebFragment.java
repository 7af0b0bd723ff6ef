package biz.solvalor.kbcomponents.fragments;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base fragment for a page shown in a WebView. It supplies no view of its own, so subclasses
 * inflate their layout and hand over its WebView.
 */
public class KBWebFragment extends Fragment {

    private WebView mWebView;

    protected void setWebView(WebView webView, WebViewClient client) {
        mWebView = webView;
        mWebView.setWebViewClient(client);
    }

    /**
     * A client that keeps every followed link inside the WebView instead of opening a browser.
     */
    protected WebViewClient getDefaultClient() {
        return new WebViewClient();
    }

    protected void loadUrl(String url) {
        mWebView.loadUrl(url);
    }
}
