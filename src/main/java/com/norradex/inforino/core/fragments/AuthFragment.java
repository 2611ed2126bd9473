/*
 * Screen asking for an access code: it fills in the last accepted code, checks the entered code
 * with the server and closes the hosting activity with the outcome. OK sends the app id, a fixed 1
 * and the code to the auth endpoint while a progress HUD is shown. A true payload saves the code
 * and finishes with RESULT_OK. A false or missing payload, or a failed call, shows an error
 * dialog. The exit button finishes with RESULT_CANCELED.
 */
package com.norradex.inforino.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PrefixedEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AuthFragment extends BaseFragment implements View.OnClickListener
{
    private InforinoButton mOkButton;
    private InforinoButton mExitButton;

    private PrefixedEditText mCodeField;
    private KProgressHUD mProgress;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_auth, container, false);
        StyleHelper.setBodyBackground(rootView);

        mCodeField = (PrefixedEditText)rootView.findViewById(R.id.auth_code);

        SharedPreferences prefs = PreferencesHelper.getApplicationPreferences();
        // Pre-filled with the code saved after the last successful check, or empty if none was
        // saved.
        mCodeField.setText(prefs.getString("AUTH_CODE", ""));

        mOkButton = (InforinoButton)rootView.findViewById(R.id.auth_ok);
        mOkButton.setOnClickListener(this);
        mExitButton = (InforinoButton)rootView.findViewById(R.id.auth_exit);
        mExitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });
        return rootView;
    }

    @Override public void onClick(View view)
    {
        mCodeField.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard, so it hides it when open and would show it when
        // closed.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // A new Retrofit client and service are built on every OK tap.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.serverUrl("https://api.apps.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppsInforinoService service = retrofit.create(AppsInforinoService.class);

        // Kept in a field so both callbacks can dismiss it.
        mProgress = KProgressHUD.create(getActivity()).show();
        service.auth(Core.getInstance().getInforinoAppsId(), 1,
                mCodeField.getText().toString()).enqueue(new Callback<ApiResponse>()
        {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
            {
                if (mProgress != null && mProgress.isShowing())
                {
                    mProgress.dismiss();
                }
                // A null body or a null payload counts as a rejected code.
                Boolean b = response.body() != null ? response.body().getPayload(Boolean.class) : null;
                if (b != null && b)
                {
                    // Saved before the isAdded check, so the accepted code persists even if the
                    // fragment has been detached and the activity is not finished.
                    PreferencesHelper.getApplicationPreferences()
                            .edit().putString("AUTH_CODE", mCodeField.getText().toString()).apply();
                    if (!isAdded()) {
                        return;
                    }
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                else if (isAdded())
                {
                    // Shown only while attached, since getString and the dialog need the
                    // fragment's activity.
                    showErrorDialog(getString(R.string.invalid_access_code));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t)
            {
                // A network or parsing failure gives the same message as a rejected code.
                if (mProgress != null && mProgress.isShowing()) mProgress.dismiss();
                if (isAdded()) showErrorDialog(getString(R.string.invalid_access_code));
            }
        });
    }

    /**
     * Plain dialog with a fixed passcode-error title, the given message and a single OK button.
     */
    public void showErrorDialog(@NonNull String errorMessage)
    {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.error_passcode)
                .content(errorMessage)
                .positiveText(R.string.ok)
                .show();
    }

}
