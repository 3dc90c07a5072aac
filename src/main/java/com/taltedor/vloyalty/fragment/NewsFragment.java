/*
 * Shows a web page in the fragment: newInstance puts the address in the arguments, onCreate copies
 * it into mUrl, and onCreateView loads it into the inflated WebView.
 */
package com.taltedor.vloyalty.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltedor.vloyalty.R;

/**
 * The news page of the server, shown in a WebView.
 */
public class NewsFragment extends Fragment {

    private String mUrl;

    public static NewsFragment newInstance(String url) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be made by newInstance; with no arguments set, getArguments returns
        // null and this line throws.
        mUrl = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.webView);
        // A plain WebViewClient keeps link taps loading in this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(mUrl);
        return rootView;
    }
}
