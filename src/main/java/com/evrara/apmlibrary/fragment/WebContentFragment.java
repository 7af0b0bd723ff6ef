package com.evrara.apmlibrary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 *
 * Provides a webview containing an HTML page
 *
 */
public class WebContentFragment extends Fragment
{
	/**
	 * Load view with a web view on the content provided
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        // Needs a non-null container, because its context builds the WebView.
        WebView webView = new WebView(container.getContext());
        // Transparent, so the parent shows behind the page.
        webView.setBackgroundColor(0x00000000);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // HTML comes from the "content" argument, with no base URL.
        webView.loadDataWithBaseURL(null, getArguments().getString("content"), "text/html", "utf-8", "");

        return webView;
	}
}
