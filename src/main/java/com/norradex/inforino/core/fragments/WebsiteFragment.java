/*
 * Shows one web page in a WebView, with a progress bar while it loads, or a notice when no address
 * was passed. The address is read from the arguments in onCreate. onCreateView either hides the
 * web view and shows the notice, or configures the view and loads the page. The pause, resume and
 * destroy callbacks pass the fragment's lifecycle on to that same WebView.
 */
package com.norradex.inforino.core.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norradex.inforino.core.R;

/**
 * A web page inside the app ("website"). ModalActivity hosts it, which is not a BaseActivity, so
 * it never calls getBaseActivity(). Links open in the same view.
 */
public class WebsiteFragment extends BaseFragment {

    private static final String ARG_URL = "ARG_URL";

    private String mUrl;
    private WebView mWebView;

    /**
     * @param url the page; null shows a notice instead
     */
    public static WebsiteFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        WebsiteFragment fragment = new WebsiteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null without arguments, which onCreateView treats like an empty address.
            mUrl = getArguments().getString(ARG_URL);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_website, container, false);

        final ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.f_website_progress);
        mWebView = (WebView) rootView.findViewById(R.id.f_website_view);

        // The web view is still assigned on this path, so onPause and onResume act on the hidden
        // view.
        if (TextUtils.isEmpty(mUrl)) {
            mWebView.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            rootView.findViewById(R.id.f_website_empty).setVisibility(View.VISIBLE);
            return rootView;
        }

        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled for the page, and overview mode zooms out so the
        // page fits the view's width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);

        // With a plain WebViewClient the view loads followed links itself rather than handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar shows for any value below 100 and hides once loading completes: 60 shows
                // it, 100 hides it.
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });

        mWebView.loadUrl(mUrl);
        return rootView;
    }

    @Override
    public void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed and dropped together with its view hierarchy; the next
        // onCreateView makes a new one.
        mWebView.destroy();
        mWebView = null;
        super.onDestroyView();
    }
}
