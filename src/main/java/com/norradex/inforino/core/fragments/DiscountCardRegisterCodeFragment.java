/*
 * Lets the user submit an eight-character code for the current discount card and shows the
 * server's verdict in one modal dialog. A click on the submit button checks the field and opens a
 * non-cancelable progress dialog. The request is only sent from the dialog's show callback, so the
 * dialog already exists when a result arrives. The Retrofit callbacks then hide the spinner and
 * reveal one button and a message: positive on a true payload, negative on a false payload or on
 * any failure. Only the positive button leads back out of this screen.
 */
package com.norradex.inforino.core.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PrefixedEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscountCardRegisterCodeFragment extends BaseFragment
        implements View.OnClickListener,
        DialogInterface.OnShowListener,
        MaterialDialog.SingleButtonCallback,
        Callback<ApiResponse> {

    private PrefixedEditText mCodeField;
    private InforinoButton mSubmitButton;
    /**
     * Set in onClick and later read by the show and network callbacks, which only run after the
     * dialog has been created.
     */
    private MaterialDialog mProgressDialog;

    public static DiscountCardRegisterCodeFragment newInstance() {
        DiscountCardRegisterCodeFragment fragment = new DiscountCardRegisterCodeFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discount_card_register_code, container, false);
        StyleHelper.setBodyBackground(rootView);

        mCodeField = (PrefixedEditText)rootView.findViewById(R.id.code_field);
        mCodeField.setRequired(true);

        mSubmitButton = (InforinoButton)rootView.findViewById(R.id.code_register);
        mSubmitButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        mCodeField.requestFocus();
        // The keyboard request waits 150 ms after the field takes focus, so the view has time to
        // take focus after the fragment resumes.
        mCodeField.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getBaseActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mCodeField, 0);
            }
        }, 150);
    }

    @Override
    public void onClick(View v) {
        // Clears any earlier error so a valid retry does not keep the old message.
        mCodeField.setError(null);
        // Only a code of exactly 8 characters is sent; an empty field, or one with 7 or 9
        // characters, gets the required-field error instead.
        if (!TextUtils.isEmpty(mCodeField.getText()) &&
                mCodeField.getText().length() == 8) {

            // Both buttons are declared so either can be shown later, but onShow hides them at
            // once; cancelable(false) keeps the user in the dialog until a button appears.
            mProgressDialog = new MaterialDialog.Builder(getActivity())
                    .content("Проверяю код")
                    .progress(true, 0)
                    .cancelable(false)
                    .negativeText(R.string.ok)
                    .positiveText(R.string.ok)
                    .showListener(this)
                    .onAny(this)
                    .show();
        } else {
            mCodeField.setError(getString(R.string.required_field));
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        mProgressDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        mProgressDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        // Sends the apps id, a fixed 1, the card number from the DiscountCard singleton and the
        // entered code; this fragment is the callback, so the result lands in onResponse or
        // onFailure.
        getBaseActivity().getApiService().discountCardRegisterCode(
                Core.getInstance().getInforinoAppsId(),
                1,
                DiscountCard.getInstance().getNumber(),
                mCodeField.getText().toString()).enqueue(this);
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // The positive button only becomes visible after a true result, so going back happens only
        // once the code was accepted; a negative press does nothing here.
        if (which == DialogAction.POSITIVE) {
            getBaseActivity().performAction("back");
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // A null body or null payload is handled the same way as a failed request.
        ApiResponse body = response.body();
        Boolean result = body != null ? (Boolean)body.getPayload(Boolean.class) : null;
        if (result == null) {
            onFailure(call, null);
            return;
        }

        // Example: a true payload hides the spinner and shows the positive button with the success
        // text, while false shows the negative button with the rejection text.
        mProgressDialog.getProgressBar().setVisibility(View.GONE);
        mProgressDialog.getActionButton(result ? DialogAction.POSITIVE : DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        mProgressDialog.setContent(result ? "Код зарегистрирован!" : "Код неверен.");
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // Also reached from onResponse with a null throwable, so t is never read here; only the
        // negative button is offered, so the user can close and try again.
        mProgressDialog.getProgressBar().setVisibility(View.GONE);
        mProgressDialog.setContent("Нет связи с сервером. Попробуйте еще раз.");
        mProgressDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
    }
}
