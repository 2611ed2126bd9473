/*
 * Runs an InSales external payment, starting from a create URL built from the "method_id" and
 * "method_key" extras. It uses the same URL-matching scheme as the other payment screen. A URL
 * ending in "_do_back=true" cancels, a URL starting with the success or failure prefix ends the
 * screen once loaded, and mShouldClose ends it as successful on any navigation after the success
 * page has started.
 */
package com.norradex.inforino.core.payments;

import android.os.Bundle;

import com.norradex.inforino.core.Utils;
import trikita.log.Log;

public class InsalesPaymentActivity extends BasePaymentActivity {
    /**
     * Matched with endsWith. For example, "…/orders/5?_do_back=true" cancels, while
     * "…?_do_back=true&x=1" does not.
     */
    private static final String PATTERN_CANCEL = "_do_back=true";
    /**
     * A prefix match, so any key value after "key=" counts as success.
     */
    private static final String PATTERN_SUCCESS = Utils.serverUrl("https://insales.payanyway.ru/success?key=");
    private static final String PATTERN_FAILURE = Utils.serverUrl("https://insales.payanyway.ru/fail?key=");

    private boolean mShouldClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("onCreate in InsalesPaymentActivity");

        String methodID = null;
        String methodKey = null;
        if (getIntent() != null) {
            methodID = getIntent().getStringExtra("method_id");
            methodKey = getIntent().getStringExtra("method_key");
        }

        // Both extras are required; if either is missing the screen finishes at once with
        // RESULT_FAILURE.
        if (methodID == null || methodKey == null) {
            onFailure();
        } else {
            mPaymentView.loadUrl(
                    String.format(Utils.serverUrl("https://www.shop-front.example/payments/external/%s/create?key=%s"), methodID, methodKey)
            );
        }
    }

    @Override
    protected void onUrlStarted(String url) {

        // Any navigation after the success page closes the screen as successful
        if (mShouldClose) {
            onSuccess();
        }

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
}
