/*
 * Runs a payment on the company's payment host for the transaction id passed in the "method_key"
 * extra. The three static URL patterns are built once, when the class loads, by putting the
 * company id from Core into a format string. onUrlStarted and onUrlFinished compare each URL with
 * these patterns to pick cancel, success or failure. mShouldClose links the two hooks, so that any
 * navigation after the success page starts also ends the screen with success.
 */
package com.norradex.inforino.core.payments;

import android.os.Bundle;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.Utils;

import java.util.Locale;

import trikita.log.Log;

public class InforinoPaymentActivity extends BasePaymentActivity {
    /**
     * Locale.US keeps %d as ASCII digits whatever the device locale is. Core.getInstance() must be
     * usable when this class loads.
     */
    private static final String PATTERN_CANCEL =
            String.format(Locale.US, Utils.serverUrl("https://api.payments-host.example/company/%d/payments/v1/cancel_order"),
                    Core.getInstance().getInforinoAppsId()
            );
    private static final String PATTERN_SUCCESS =
            String.format(Locale.US, Utils.serverUrl("https://api.payments-host.example/company/%d/payments/v1/success"),
                    Core.getInstance().getInforinoAppsId()
            );
    private static final String PATTERN_FAILURE =
            String.format(Locale.US, Utils.serverUrl("https://api.payments-host.example/company/%d/payments/v1/failure"),
                    Core.getInstance().getInforinoAppsId()
            );

    /**
     * Set once a URL starting with the success pattern has started loading. It is never reset.
     */
    private boolean mShouldClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("onCreate in InsalesPaymentActivity");

        String transactionId = null;
        if (getIntent() != null) {
            transactionId = getIntent().getStringExtra("method_key");
        }

        // With no transaction id the activity ends at once with RESULT_FAILURE and loads nothing.
        if (transactionId == null) {
            onFailure();
        } else {
            mPaymentView.loadUrl(
                    String.format(Locale.US,
                            Utils.serverUrl("https://api.payments-host.example/company/%d/payments/v1/payment?transaction_id=%s"),
                            Core.getInstance().getInforinoAppsId(),
                            transactionId
                    )
            );
        }
    }

    @Override
    protected void onUrlStarted(String url) {
        // Any navigation after the success page closes the screen as successful
        if (mShouldClose) {
            onSuccess();
        }

        // Cancel needs the URL to end with the pattern, so a cancel URL with a query string after
        // it does not match. Success and failure need it to start with the pattern, which allows
        // query parameters.
        if (url.endsWith(PATTERN_CANCEL)) {
            onCancel();
        } else if (url.startsWith(PATTERN_SUCCESS)) {
            mShouldClose = true;
        }
    }

    @Override
    protected void onUrlFinished(String url) {
        if (url.startsWith(PATTERN_SUCCESS)) {
            onSuccess();
        } else if (url.startsWith(PATTERN_FAILURE)) {
            onFailure();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports RESULT_CANCELLED, because the base onBackPressed does nothing.
        onCancel();
    }
}
