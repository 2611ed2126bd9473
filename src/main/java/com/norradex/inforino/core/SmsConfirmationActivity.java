/*
 * Shows a screen where the user types a code received by SMS and checks it against the server
 * before returning it to the caller. Callers build the launching Intent with intent(), which
 * stores the confirmation hash that onCreate later reads into mHash. Pressing OK sends the app id,
 * that hash and the typed code through AppsInforinoService.verifyConfirmCode. A true payload
 * finishes with RESULT_SUCCESS and the code added to the intent; anything else shows an error
 * dialog and keeps the screen open. Cancel finishes with RESULT_CANCELLED.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.ui.InforinoButton;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SmsConfirmationActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 767;

    /**
     * Equals 1, which differs from Activity.RESULT_OK (-1), so callers must compare against this
     * constant rather than RESULT_OK.
     */
    public static final int RESULT_SUCCESS = 1;

    /**
     * Set only by the cancel button; leaving with the back key is not handled here and so yields
     * the platform's default result instead.
     */
    public static final int RESULT_CANCELLED = 3;

    /**
     * Private, so only intent() writes this extra.
     */
    private static final String ARG_CONFIRMATION_HASH = "ARG_CONFIRMATION_HASH";

    /**
     * Extra under which the verified code is returned on success.
     */
    public static final String ARG_CONFIRM_CODE = "ARG_CONFIRM_CODE";

    /**
     * Null when the activity is started without the hash extra; it is sent to the server unchanged
     * either way.
     */
    private String mHash;
    /**
     * Created on each OK press and dismissed by whichever callback runs, so the callbacks check it
     * before use.
     */
    private KProgressHUD mProgress;

    private TextView mCode;

    /**
     * Takes a ready message string; both failure paths pass the same invalid-code text.
     */
    public void showErrorDialog(@NonNull String message) {
        new MaterialDialog.Builder(this)
                .title(R.string.error)
                .content(message)
                .positiveText(R.string.ok)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_confirmation);

        TextView header = (TextView) findViewById(R.id.sms_confirm_header);
        header.setBackgroundColor(Core.getInstance().getApplicationStyle().getColor1());

        mHash = getIntent().getStringExtra(ARG_CONFIRMATION_HASH);

        mCode = (TextView) findViewById(R.id.sms_confirm_code);

        InforinoButton ok = (InforinoButton) findViewById(R.id.sms_confirm_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is dropped and the keyboard opened in onResume is toggled shut before the
                // request starts.
                mCode.clearFocus();
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                // A new client is built on every press; serverUrl lets a system property redirect
                // the base URL.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Utils.serverUrl("https://api.sample-apps.example/"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();



                AppsInforinoService apiService = retrofit.create(AppsInforinoService.class);

                mProgress = KProgressHUD.create(SmsConfirmationActivity.this)
                        .show();

                Call<ApiResponse> getSettings = apiService.verifyConfirmCode(Core.getInstance().getInforinoAppsId(), 1, mHash, mCode.getText().toString());
                // Runs asynchronously; Retrofit on Android delivers the callbacks on the main
                // thread, which lets them touch views and finish the activity.
                getSettings.enqueue(new retrofit2.Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.dismiss();
                        }

                        // An error HTTP status gives a null body, which is treated as not verified
                        // so the error dialog is shown.
                        ApiResponse body = response.body();
                        Boolean isVerified = body != null ? body.getPayload(Boolean.class) : null;
                        if (isVerified != null && isVerified) {
                            // Reuses the launching intent, so the caller gets back its own extras,
                            // the hash included, plus the code.
                            Intent intent = getIntent();
                            intent.putExtra(ARG_CONFIRM_CODE, mCode.getText().toString());
                            setResult(RESULT_SUCCESS, intent);
                            finish();
                        } else {
                            SmsConfirmationActivity.this.showErrorDialog(getString(R.string.invalid_confirmation_code));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.dismiss();
                        }

                        // Network or parsing failures show the same invalid-code message as a
                        // rejected code.
                        SmsConfirmationActivity.this.showErrorDialog(getString(R.string.invalid_confirmation_code));

                    }
                });
            }
        });

        InforinoButton cancel = (InforinoButton) findViewById(R.id.sms_confirm_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELLED);
                finish();
            }
        });
    }

    /**
     * The only place the hash extra is set; the returned Intent still has to be started by the
     * caller.
     */
    public static Intent intent(
            Context context,
            String confirmationHash) {
        Intent i = new Intent(context, SmsConfirmationActivity.class);
        i.putExtra(ARG_CONFIRMATION_HASH, confirmationHash);
        return i;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume already runs on the UI thread, so this runs at once, focusing the field and
        // toggling the keyboard open.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCode.requestFocus();
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
