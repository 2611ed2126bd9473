/*
 * Confirmation dialog with a title, a message and two buttons whose texts come from the arguments
 * Bundle. Callers create it through newInstance, attach optional negative and positive listeners,
 * then show it. onCreate reads the texts, onCreateView binds them, and onClick reports the pressed
 * button to its listener before dismissing.
 */
package com.norradex.inforino.core.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.ui.InforinoButton;

public class ConfirmDialog extends DialogFragment implements View.OnClickListener {

    private static final String ARG_DIALOG_TITLE = "ARG_DIALOG_TITLE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_NEGATIVE_BTN = "ARG_NEGATIVE_BTN";
    private static final String ARG_POSITIVE_BTN = "ARG_POSITIVE_BTN";

    private String mDialogTitle;
    private String mMessage;
    private String mNegative;
    private String mPositive;
    /**
     * Listeners are held only in fields, unlike the texts, which are stored in the arguments
     * Bundle.
     */
    private DialogInterface.OnClickListener mNegativeOnClickListener;
    private DialogInterface.OnClickListener mPositiveOnClickListener;

    /**
     * Resolves each string resource through Core and delegates to the String overload.
     */
    public static ConfirmDialog newInstance(@StringRes int title, @StringRes int message,
                                            @StringRes int negativeButton, @StringRes int positiveButton) {
        Core core = Core.getInstance();
        return newInstance(core.getString(title), core.getString(message),
                core.getString(negativeButton), core.getString(positiveButton));
    }

    /**
     * Texts go into the arguments so onCreate can read them back; a null text is stored as is and
     * replaced by the onCreate default.
     */
    public static ConfirmDialog newInstance(String title,
                                            String message, String negativeButton, String positiveButton) {
        ConfirmDialog fragment = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString(ARG_DIALOG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_NEGATIVE_BTN, negativeButton);
        args.putString(ARG_POSITIVE_BTN, positiveButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getString with a default returns the default when the key is missing or
            // mapped to null, e.g. a null message shows "Confirm?". Without arguments all four
            // fields stay null.
            mDialogTitle = getArguments().getString(ARG_DIALOG_TITLE, "");
            mMessage = getArguments().getString(ARG_MESSAGE, "Confirm?");
            mNegative = getArguments().getString(ARG_NEGATIVE_BTN, "No");
            mPositive = getArguments().getString(ARG_POSITIVE_BTN, "Yes");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_confirm, container, false);

        TextView dialogTitle = (TextView) rootView.findViewById(R.id.dialog_title);
        dialogTitle.setText(mDialogTitle);
        TextView dialogSubtitle = (TextView) rootView.findViewById(R.id.dialog_subtitle);
        // The subtitle is always hidden; only the title and message are shown.
        dialogSubtitle.setVisibility(View.GONE);

        ImageButton closeButton = (ImageButton) rootView.findViewById(R.id.dialog_close);
        closeButton.setOnClickListener(this);

        TextView dialogMessage = (TextView) rootView.findViewById(R.id.dialog_message);
        dialogMessage.setText(mMessage);

        InforinoButton negativeButton = (InforinoButton) rootView.findViewById(R.id.dialog_negative_button);
        negativeButton.setText(mNegative);
        negativeButton.setOnClickListener(this);
        InforinoButton positiveButton = (InforinoButton) rootView.findViewById(R.id.dialog_positive_button);
        positiveButton.setText(mPositive);
        positiveButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // Same window setup as the schedule dialog: no title bar, full width, height wrapping
        // content.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    /**
     * Optional; when unset, negative and close clicks only dismiss.
     */
    public void setNegativeOnClickListener(DialogInterface.OnClickListener negativeOnClickListener) {
        mNegativeOnClickListener = negativeOnClickListener;
    }

    public void setPositiveOnClickListener(DialogInterface.OnClickListener positiveOnClickListener) {
        mPositiveOnClickListener = positiveOnClickListener;
    }

    /**
     * The close icon and the negative button both report BUTTON_NEGATIVE. The listener runs first,
     * and the dialog is then dismissed after any of the three buttons, whether or not a listener
     * is set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_close || v.getId() == R.id.dialog_negative_button) {
            if (mNegativeOnClickListener != null) {
                mNegativeOnClickListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (v.getId() == R.id.dialog_positive_button) {
            if (mPositiveOnClickListener != null) {
                mPositiveOnClickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
            }
        }
        dismiss();
    }
}
