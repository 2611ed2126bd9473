/*
 * Shows a non-cancelable dialog with a progress message while a request runs, then lets the caller
 * swap in a success or failure message and reveal a close button. The static show methods register
 * the calling fragment as the target fragment and require it to implement OnDialogClosedListener.
 * They also pass the three messages as arguments and display the dialog. success and failure
 * change the views, so they work only after onCreateView has run. Pressing the button reports the
 * outcome to the listener and dismisses the dialog.
 */
package com.norradex.inforino.core.dialogs;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norradex.inforino.core.R;
import com.norradex.inforino.core.ui.InforinoButton;

public class RequestProgressDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "RequestProgressDialog";

    private static final String ARG_PROGRESS_MSG = "ARG_PROGRESS_MSG";
    private static final String ARG_SUCCESS_MSG = "ARG_SUCCESS_MSG";
    private static final String ARG_FAILURE_MSG = "ARG_FAILURE_MSG";

    private String mProgressMsg = "";
    private String mSuccessMsg = "";
    private String mFailureMsg = "";
    /**
     * Extra text added under the result message; it stays set, so a later success or failure call
     * without text reuses it.
     */
    private String mAdditionalText;

    private TextView mMessageView;
    private ProgressBar mProgressView;
    private InforinoButton mButton;
    /**
     * The outcome passed to the listener on close; it stays false until success is called.
     */
    private boolean mSuccess = false;

    private OnDialogClosedListener mListener;

    public static RequestProgressDialog show(Fragment fragment, int progressMessage,
                                             int successMessage, int failureMessage) {
        Resources res = fragment.getResources();

        return show(fragment, res.getString(progressMessage),
                res.getString(successMessage), res.getString(failureMessage));
    }

    public static RequestProgressDialog show(Fragment fragment, String progressMessage,
                                             String successMessage, String failureMessage) {
        RequestProgressDialog dialog = new RequestProgressDialog();
        // The cast throws ClassCastException if the fragment does not implement the listener.
        dialog.mListener = (OnDialogClosedListener) fragment;
        dialog.setTargetFragment(fragment, 0);

        Bundle arguments = new Bundle();
        arguments.putString(ARG_PROGRESS_MSG, progressMessage);
        arguments.putString(ARG_SUCCESS_MSG, successMessage);
        arguments.putString(ARG_FAILURE_MSG, failureMessage);

        dialog.setArguments(arguments);

        // The dialog is not cancelable, so only the close button, shown after a result, ends it.
        dialog.setCancelable(false);
        dialog.show(fragment.getFragmentManager(), null);

        return dialog;
    }

    public void success() {
        mSuccess = true;

        StringBuilder builder = new StringBuilder();
        builder.append(mSuccessMsg);

        // Extra text goes after a blank line, so "Done" with "Order 5" shows Done, an empty line,
        // then Order 5.
        if (!TextUtils.isEmpty(mAdditionalText)) {
            builder.append("\n\n");
            builder.append(mAdditionalText);
        }

        mMessageView.setText(builder.toString());
        complete();
    }

    public void failure() {
        mSuccess = false;

        StringBuilder builder = new StringBuilder();
        builder.append(mFailureMsg);

        if (!TextUtils.isEmpty(mAdditionalText)) {
            builder.append("\n\n");
            builder.append(mAdditionalText);
        }

        mMessageView.setText(builder.toString());

        complete();
    }

    private void complete() {
        mProgressView.setVisibility(View.GONE);
        mButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is read again from the target fragment, so it is restored when the dialog
        // is recreated from saved state; this replaces the value set in show.
        mListener = (OnDialogClosedListener) getTargetFragment();

        if (getArguments() != null) {
            mProgressMsg = getArguments().getString(ARG_PROGRESS_MSG, "");
            mSuccessMsg = getArguments().getString(ARG_SUCCESS_MSG, "");
            mFailureMsg = getArguments().getString(ARG_FAILURE_MSG, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_progress, container, false);

        mMessageView = (TextView) rootView.findViewById(R.id.dialog_message);
        mMessageView.setText(mProgressMsg);

        mProgressView = (ProgressBar) rootView.findViewById(R.id.dialog_progress);

        mButton = (InforinoButton) rootView.findViewById(R.id.dialog_close);
        mButton.setOnClickListener(this);
        // The close button stays hidden until complete runs after a result.
        mButton.setVisibility(View.GONE);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onDialogClosed(mSuccess);
        }

        dismiss();
    }

    public void success(String additionalText) {
        mAdditionalText = additionalText;
        success();
    }

    public void failure(String additionalText) {
        mAdditionalText = additionalText;
        failure();
    }

    public interface OnDialogClosedListener {
        void onDialogClosed(boolean success);
    }
}
