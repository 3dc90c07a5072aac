/*
 * Shows a web page in a dialog: newInstance puts the address in the arguments, onCreate reads it,
 * and onCreateView loads it into a WebView whose plain WebViewClient keeps links inside it.
 * Closing the dialog calls onDismiss, which tells the listener given to setDismissListener.
 */
package com.taltedor.vloyalty.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltedor.vloyalty.R;

/**
 * Shows a web page in a dialog and tells the listener when the dialog closes.
 */
public class WebViewDialogFragment extends DialogFragment {

    public interface WebViewDialogDismissListener {
        void onWebViewDismiss();
    }

    private String mUrl;
    private WebViewDialogDismissListener mDismissListener;

    public static WebViewDialogFragment newInstance(String url) {
        WebViewDialogFragment fragment = new WebViewDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener lives only in this field, not in the arguments, so after the system recreates
     * the fragment it is null until set again, and closing the dialog then tells no one.
     */
    public void setDismissListener(WebViewDialogDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(mUrl);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The parent's dismissal runs first, so the dialog is already closed when the listener
        // hears of it.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onWebViewDismiss();
        }
    }
}
