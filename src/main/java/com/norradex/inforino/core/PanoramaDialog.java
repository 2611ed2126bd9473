/*
 * Full-screen dialog that shows a web page, given by its URL, in a WebView with JavaScript on.
 * show stores the URL in the arguments, onCreate reads it back, and onCreateView loads it.
 */
package com.norradex.inforino.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PanoramaDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "PanoramaDialog";
    private static final String ARG_URL = "panorama_url";
    private String mUrl;

    /**
     * The URL is kept in the fragment arguments, so a dialog rebuilt by the system keeps it.
     */
    public static void show(@NonNull Fragment parentFragment, @NonNull String panoramaUrl) {
        PanoramaDialog previewDialog = new PanoramaDialog();
        Bundle args = new Bundle();
        args.putString(ARG_URL, panoramaUrl);
        previewDialog.setArguments(args);
        previewDialog.show(parentFragment.getFragmentManager(), TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getArguments().getString(ARG_URL);
        // setStyle has to run here, before the dialog is created, for the frameless style and
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        WebView rootView = new WebView(getActivity());
        // Setting a plain WebViewClient makes the WebView load followed links itself instead of
        // handing them to another app.
        rootView.setWebViewClient(new WebViewClient());
        rootView.getSettings().setJavaScriptEnabled(true);
        // Color 0 is fully transparent, so the window shows behind the page until it paints.
        rootView.setBackgroundColor(0);
        rootView.loadUrl(mUrl);

        // Window features must be requested before content is added, and DialogFragment sets this
        // view as the dialog's content only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
